/*
 * Contract for loading data: query a Cursor from Bundle arguments, then turn that cursor into a
 * list.
 */
package com.dordeno.camdy.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.util.List;

public interface IDataHelper {

	Cursor query(Context ctx,Bundle bundle);

	List<?> getList(Cursor cursor);
}
