/*
 * Saves changed template order numbers to the template content provider on a background thread.
 * doInBackground casts its arguments to a TemplateMgr array and hands them to updateOrderNumbers.
 * That method walks the first manager's template map and writes the new order of each reordered
 * item to the row with that template id. It then marks the item as saved, so a later run skips it.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.dordeno.jallarix.common.ExAsyncTask;

import java.util.Set;

// Writes changed template order numbers back to the template table.
class TemplateOrderSaveTask extends ExAsyncTask
{
    final TemplateMgr mgr;

    TemplateOrderSaveTask(TemplateMgr templatemgr)
    {
        this.mgr = templatemgr;

    }

    /**
     * Returns false only when the map is null or empty. Otherwise it returns true, even when the
     * loop is cut short by a caught exception.
     */
    protected Boolean updateOrderNumbers(TemplateMgr... mgr) {

            try {
                TemplateMgr templateOrderList = mgr[0];
                if(templateOrderList.mTemplateItemMap == null || templateOrderList.mTemplateItemMap.isEmpty()){
                    return false;
                }
                Set<Long> set = templateOrderList.mTemplateItemMap.keySet();
                Long[] setArray = set.toArray(new Long[set.size()]);

                if(setArray == null || setArray.length <= 0){
                    return false;
                }

                // The context comes from the manager held by this task, while the items come from
                // the manager passed in as mgr[0].
                ContentResolver elements = this.mgr.mContext.getContentResolver();
                ContentValues values = new ContentValues();

                for (Long e : setArray) {
                    TemplateItemData item = templateOrderList.getTemplateItemData(e);
                    // Unchanged items are skipped, so only reordered templates cost a provider
                    // update. The null check covers keys that have no item data.
                    if (item == null || item.nOriOrder == item.nOrder) {
                        continue;
                    }
                    // One ContentValues is reused, and put replaces the "orderno" value on each
                    // pass.
                    values.put("orderno", item.nOrder);
                    String[] selectionArgs = new String[]{String.valueOf(e)};
                    elements.update(TemplateMgr.TEMPLATE_URI, values, "template_id = ?", selectionArgs);
                    // Copying nOrder into nOriOrder means a later save skips this item unless its
                    // order changes again.
                    item.nOriOrder = item.nOrder;
                }

            }catch(Exception e){

            }
        return true;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return updateOrderNumbers((TemplateMgr[]) objects);
    }

}
