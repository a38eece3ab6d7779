package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stands in for afinal's FinalDb, an SQLite object store. One table per entity class, made on first use,
 * with a column per declared non-static String, int, long or boolean field; the entity's int field id is
 * the INTEGER PRIMARY KEY that save() fills in. Where text comes from the app and is used as written.
 */
public class FinalDb {

	private static final HashMap<String, FinalDb> dbs = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;

	private final HashSet<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context, String dbName, boolean debug) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = dbs.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			dbs.put(path, finalDb);
		}
		return finalDb;
	}

	/**
	 * Unlike afinal, whose save only inserts and leaves the entity's id alone (saveBindId is the
	 * call that writes the key back), this save always sets the id field to the new row id.
	 */
	public void save(Object entity) {
		try {
			long id = db.insertOrThrow(table(entity.getClass()), null, values(entity));
			idField(entity.getClass()).setInt(entity, (int) id);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Object entity) {
		try {
			String id = String.valueOf(idField(entity.getClass()).getInt(entity));
			db.update(table(entity.getClass()), values(entity), "id=?", new String[] { id });
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + table(clazz) + " WHERE " + strWhere, null);
		try {
			List<Field> fields = fields(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int i = cursor.getColumnIndex(field.getName());
					Class<?> type = field.getType();
					if (cursor.isNull(i)) {
						continue;
					} else if (type == String.class) {
						field.set(entity, cursor.getString(i));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(i));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(i) != 0);
					} else {
						field.set(entity, cursor.getInt(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), strWhere, null);
	}

	private static Field idField(Class<?> clazz) throws NoSuchFieldException {
		Field id = clazz.getDeclaredField("id");
		id.setAccessible(true);
		return id;
	}

	/**
	 * Only these seven field types become columns here. afinal also maps types such as float,
	 * double and Date, which this stub drops silently, so such fields are neither saved nor read
	 * back.
	 */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			Class<?> type = field.getType();
			if (!Modifier.isStatic(field.getModifiers())
					&& (type == String.class || type == int.class || type == Integer.class || type == long.class
							|| type == Long.class || type == boolean.class || type == Boolean.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			String name = field.getName();
			Object value = field.get(entity);
			if (name.equals("id")) {
				continue;
			} else if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value);
			} else {
				values.put(name, (Integer) value);
			}
		}
		return values;
	}

	private synchronized String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (!tables.contains(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : fields(clazz)) {
				if (!field.getName().equals("id")) {
					sql.append(", \"").append(field.getName()).append(field.getType() == String.class ? "\" TEXT" : "\" INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
			tables.add(clazz);
		}
		return name;
	}
}
