/*
 * Callback that receives the standard AdapterView item-click arguments for a list pop-up.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import android.view.View;
import android.widget.AdapterView;

public interface IPopUpSimplesListItemClickedListener {

    void itemClicked(AdapterView<?> parent, View view, int position, long id);

}
