package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.soldedex.spdblcashier_v2.R;

import java.util.List;

/**
 * A titled list of texts. A tap closes it and passes the click on to the listener; back or a touch
 * outside closes it without a choice.
 */
public class PopUpSimpleList extends AppCompatDialogFragment {

    private final List<String> items;
    private final String title;
    private IPopUpSimplesListItemClickedListener listener;

    public PopUpSimpleList(List<String> _items, String _title) {
        this.items = _items;
        this.title = _title;
    }

    //SETA O LISTENER PARA RESULTADO [EVENTO]
    public void setItemClickedListener(IPopUpSimplesListItemClickedListener _listener) {
        this.listener = _listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_simplelist, null);
        ((TextView) dialogView.findViewById(R.id.simplelist_title)).setText(title);

        ListView listView = dialogView.findViewById(R.id.simplelist_list);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The listener is optional. Without one, a tap just closes the list.
            if (listener != null)
                listener.itemClicked(parent, view, position, id);
        });

        builder.setView(dialogView);
        return builder.create();
    }
}
