/*
 * Adapts package names to rows for a list or spinner. The base adapter fills the text view, then
 * each row gets the package's icon set on top.
 */
package com.samsung.android.game.gos.test.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.samsung.android.game.gos.R;

import java.util.List;

/**
 * Shows each package name with the package's icon, in the list and in the drop-down.
 */
public class PkgIconAndTextArrayAdapter extends ArrayAdapter<String> {

    public PkgIconAndTextArrayAdapter(Context context, int resource, List<String> pkgNames) {
        // The row layout must hold a TextView with id txt_text, where the base adapter writes each
        // name, and an ImageView with id img_icon.
        super(context, resource, R.id.txt_text, pkgNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        setIcon(view, getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        setIcon(view, getItem(position));
        return view;
    }

    private void setIcon(View view, String pkgName) {
        ImageView icon = view.findViewById(R.id.img_icon);
        try {
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(pkgName));
        } catch (PackageManager.NameNotFoundException e) {
            // Clearing the icon for an uninstalled package keeps a recycled row from showing the
            // icon of a previous one.
            icon.setImageDrawable(null);
        }
    }
}
