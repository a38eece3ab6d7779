/*
 * Confirms a completed registration by showing the email address passed in the starting intent. A
 * back image closes the screen, and a button opens the matching webmail site in a browser, but
 * only when the address, trimmed, is longer than one character.
 */
package com.hq.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq.news.R;

public class RegSucessActivity extends Activity{
ImageView img_back;
TextView txt_useremail;
Button btn_openemail;

String email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_regsucess);
    	
    	// getStringExtra returns null rather than throwing when the extra is absent, so the
    	// address can be null here; the click handler checks for that before using it.
    	try{
    	email=getIntent().getStringExtra("email");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		finish();
		}

	    img_back = (ImageView)findViewById(R.id.img_back);
	    txt_useremail = (TextView)findViewById(R.id.txt_useremail);
	    txt_useremail.setText(email);
	    
	    btn_openemail = (Button)findViewById(R.id.btn_openemail);
	    btn_openemail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(email != null && email.trim().length()>1)
				{
					jumpEmail(email);
				}
			}
		});
	    img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    }

	// 根据邮箱域名打开对应的网页邮箱
	private void jumpEmail(String email)
	{
		String domain= email.substring(email.indexOf("@")+1,email.length());
		String url="";
		if(domain.equals("163.com"))
		{
			url="http://mail.163.com";
		}
		else if(domain.equals("126.com"))
		{
			url="http://www.126.com";
		}
		else if(domain.equals("sina.com.cn"))
		{
			url="http://mail.sina.com.cn";
		}
		else if(domain.equals("qq.com"))
		{
			url="http://mail.qq.com";
		}
		else if(domain.equals("sohu.com"))
		{
			url="http://mail.sohu.com";
		}
		else if(domain.equals("gmail.com"))
		{
			url="http://www.gmail.com";
		}
		else if(domain.equals("outlook.com"))
		{
			url="http://www.outlook.com";
		}
		else if(domain.equals("189.cn"))
		{
			url="http://webmail18.189.cn/webmail/";
		}
		else if(domain.equals("21cn.com"))
		{
			url="http://mail.21cn.com";
		}
		else 
			url="http://www."+domain;
		// A plain VIEW intent carrying a web URI lets the system choose a browser to open it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
}
