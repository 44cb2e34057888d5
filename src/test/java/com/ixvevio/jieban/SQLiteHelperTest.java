/*
 * Opens a new SQLiteHelper database under Robolectric and checks that every table named by the
 * helper's TB_NAME constants is present, reading the table names from sqlite_master.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {
	@Test
	public void freshDatabaseHoldsEveryTable() {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Set<String> tables = new HashSet<String>();
		// sqlite_master holds one row per schema object, and type='table' leaves out indexes,
		// views and triggers.
		Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
		while (c.moveToNext()) tables.add(c.getString(0));
		c.close();
		Set<String> expected = new HashSet<String>(Arrays.asList(SQLiteHelper.TB_NAME_BG, SQLiteHelper.TB_NAME_HS,
				SQLiteHelper.TB_NAME_USER, SQLiteHelper.TB_NAME_USERSET, SQLiteHelper.TB_NAME_XCMASTER,
				SQLiteHelper.TB_NAME_XCDETAIL, SQLiteHelper.TB_NAME_SHOWPOSITION, SQLiteHelper.TB_NAME_DATADOWN,
				SQLiteHelper.TB_NAME_DATATHINK, SQLiteHelper.TB_NAME_VERSION, SQLiteHelper.TB_NAME_TMP_XCPIC,
				SQLiteHelper.TB_NAME_MOBSMS, SQLiteHelper.TB_NAME_USERSMS, SQLiteHelper.TB_NAME_USERLOGIN,
				SQLiteHelper.TB_NAME_ZXHMX, SQLiteHelper.TB_NAME_JBDY, SQLiteHelper.TB_NAME_JBGZ));
		// Once the found names are removed, only the missing ones are left. Extra tables do not
		// fail the test, and the failure message lists just the absent ones.
		expected.removeAll(tables);
		assertEquals("tables missing", new HashSet<String>(), expected);
	}
}
