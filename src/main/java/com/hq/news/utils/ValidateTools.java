/*
 * Checks user name, password, email and password confirmation. Each check returns "" when the
 * input passes, or a message from the string resources of the constructor's Context when it fails,
 * so callers test for an empty string.
 */
package com.hq.news.utils;

import android.content.Context;

import com.hq.news.R;

public class ValidateTools {
	private Context context=null;
	
	public ValidateTools(Context context) {
		this.context=context;
	}
	
    public String validateUserName(String userName){ 
         String res="";  
         if(isNull(userName)) 
          res=context.getResources().getString(R.string.username_null) ;
         
         return res; 
        }
    
   public String validatePassword(String password){ 
        String res="";  
        if(!isNull(password)){
        	// Checks run in this order: blank, then shorter than 6 characters, then not
        	// alphanumeric. For example, "abc" gives psw_six, "abc-def" gives psw_alphanumeric and
        	// "abc123" passes.
        	if(password.length()>=6){
        		if(!isAlphanumeric(password)){ 
        			res=context.getResources().getString(R.string.psw_alphanumeric);
        		}
        	}else{
        		res=context.getResources().getString(R.string.psw_six);
        	}
        }else{
        	res=context.getResources().getString(R.string.psw_null);
        }
        return res; 
       }
   
   public String validateEmail(String email){ 
        String res="";  
        if(!isNull(email)){
        	if(!isEmail(email))
        		res=context.getResources().getString(R.string.email_notlaw);
        }else{
        	res=context.getResources().getString(R.string.email_null);
        }
        return res; 
       }
   
   public boolean isNull(String str){
	   boolean result = false;
	   // Whitespace-only input counts as empty. A null str throws NullPointerException, so every
	   // validator here needs non-null input.
	   if("".equals(str.trim())){
		   result = true;
	   } 
	   return result;
   }

   public boolean isAlphanumeric(String str){
	   boolean result = false;
	   if(str.matches("[0-9A-Za-z]*"))
	   { 
		   result = true;
	   } 
	   
	   return result;  
   }
   
   public boolean isEmail(String email)
   { 
	   boolean result=false;
    	if ((email != null) && (email.indexOf("..") == -1)) 
    	{   
	    	int atCharacter = email.indexOf("@");   
	    	int dotCharacter = email.lastIndexOf('.');   
	    	if((atCharacter != -1 && atCharacter <= dotCharacter)&&
	    			(atCharacter + 1) != dotCharacter&&
	    			!email.endsWith(".")&&!email.endsWith("@")&&
	    			!email.startsWith(".")&&!email.startsWith("@"))   
	    		result=true;   
	    }   
	    return result; 
   }
   
   public String validate2Psw(String psw1,String psw2){ 
       String res="";  
       
       if(!psw1.equals(psw2))
      	 res=context.getResources().getString(R.string.psw_deffrent) ;
       return res; 
      }
   
}
