/*
 * Binds Sorteio items to item_sorteio rows of a list. getView reuses a recycled row when it gets
 * one and otherwise inflates a new one, then rewrites the background and all seven texts, so
 * nothing from the row's earlier item is left behind.
 */
package com.soldedex.spdblcashier_v2.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

import java.util.ArrayList;

/**
 * One row per scheduled round, drawn on the image of its kind of round.
 */
public class SorteioAdapter extends ArrayAdapter<Sorteio> {

    public SorteioAdapter(Context context, ArrayList<Sorteio> sorteios) {
        // Resource 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default text view.
        super(context, 0, sorteios);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_sorteio, parent, false);

        Sorteio sorteio = getItem(position);
        // This is set on every bind, because a recycled row still carries the previous round's
        // image.
        row.setBackgroundResource(sorteio.getImagem());
        ((TextView) row.findViewById(R.id.sorteio_id)).setText(Translator.s_RoundID + ": " + sorteio.getIdSorteio());
        ((TextView) row.findViewById(R.id.sorteio_data)).setText(sorteio.getDataSorteio());
        ((TextView) row.findViewById(R.id.sorteio_valor)).setText(Translator.s_CardValue + ": " + sorteio.getBetValue());
        ((TextView) row.findViewById(R.id.sorteio_bingo)).setText(sorteio.getPremioBingo());
        ((TextView) row.findViewById(R.id.sorteio_dupla)).setText(sorteio.getPremioDupla());
        ((TextView) row.findViewById(R.id.sorteio_linha)).setText(sorteio.getPremioLinha());
        ((TextView) row.findViewById(R.id.sorteio_total)).setText(sorteio.getPremioTotal());
        return row;
    }
}
