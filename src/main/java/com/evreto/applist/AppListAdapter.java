/*
 * Backs a list of app entries (ResolveInfo items) with rows that show label, package name, icon
 * and a lock checkbox. Lock state comes from two sources: lockedPackages, a snapshot of package
 * names read from AppLockDatabase, and lockStates, a per-position flag array set when the user
 * toggles a row. The checkbox and row listeners both route into setAppLocked, which writes the
 * database, updates lockStates and redraws the list. release drops all references, after which
 * getCount reports zero, and reload rebuilds both state sources.
 */
package com.evreto.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evreto.database.AppLockDatabase;
import com.evreto.tdapplock.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter{

    /**
     * Every element is cast to ResolveInfo wherever it is read, so the list must hold only
     * ResolveInfo items.
     */
    List apps = null;
    private Context context;
    private PackageManager packageManager;
    private AppLockDatabase lockStore;
    /**
     * Holds the row most recently bound in getView; each call overwrites it.
     */
    AppViewHolder holder;
    /**
     * Indexed by list position, so its length must match apps; reload reallocates it at the
     * current size.
     */
    boolean[] lockStates;
    /**
     * Refreshed on construction, on reload and after an unlock, but not after a lock, where
     * lockStates carries the new state instead.
     */
    ArrayList lockedPackages;

    public AppListAdapter(Context context, int layoutId, List apps) {
        super(context, layoutId, apps);

        WeakReference<Context> contextReference = new WeakReference<Context>(context);
        this.context = contextReference.get();
        this.apps = apps;
        this.packageManager = this.context.getPackageManager();
        lockStore = new AppLockDatabase(this.context);
        lockStates = new boolean[apps.size()];
        // getView reads this snapshot for every row it binds.
        loadLockedPackages();
    }

    /**
     * Opens the store for each toggle and closes it afterward. Locking sets only lockStates, but
     * unlocking also re-reads lockedPackages, because getView checks both sources with OR and a
     * stale stored name would keep the box checked.
     */
    final void setAppLocked(boolean isChecked, int position){
        try {
            if(isChecked){
                lockStore.open();
                lockStore.insertPackage(((ResolveInfo) apps.get(position)).activityInfo.packageName);
                lockStates[position] = true;
                Toast.makeText(context, ((ResolveInfo) apps.get(position)).loadLabel(packageManager) + " Locked "
                        , Toast.LENGTH_SHORT).show();
                this.notifyDataSetChanged();
                lockStore.close();

            }
            else{
                lockStore.open();
                lockStore.removePackage(((ResolveInfo) apps.get(position)).activityInfo.packageName);
                lockStates[position] = false;
                notifyDataSetChanged();
                Toast.makeText(context,((ResolveInfo) apps.get(position)).loadLabel(packageManager)+ " Unlocked "
                        , Toast.LENGTH_SHORT).show();
                lockedPackages = lockStore.getLockedPackages();
                lockStore.close();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void loadLockedPackages(){
        try{
            lockStore.open();
            lockedPackages = lockStore.getLockedPackages();
            lockStore.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null only after release has cleared the list; an out-of-range position still throws
     * from List.get.
     */
    public ResolveInfo getResolveInfo(int position){
        if (apps != null ) {
            return (ResolveInfo) apps.get(position);
        } else {
            return null;
        }
    }

    /**
     * Clears every reference the adapter holds, so getCount then returns 0.
     */
    public void release(){
        apps = null;
        lockStore = null;
        context = null;
        packageManager = null;
        holder = null;
        lockStates = null;
        lockedPackages = null;
    }

    /**
     * Resets all session toggles to false and re-reads the database, so rows then reflect only
     * stored locks.
     */
    public void reload(){
        lockStates = new boolean[this.apps.size()];
        loadLockedPackages();
    }

    @Override
    public int getCount() {
        return (apps != null) ? apps.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        return getResolveInfo(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an app when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A recycled row reuses the holder stored in its tag instead of repeating the view
        // lookups.
        View rowView = view;
        if(rowView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.app_lock_package_list_view_item, null);
            holder = new AppViewHolder(this);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox1);
            holder.nameView = (TextView) rowView.findViewById(R.id.app_name);
            holder.packageView = (TextView) rowView.findViewById(R.id.app_paackage);
            holder.iconView = (ImageView) rowView.findViewById(R.id.app_icon);
            rowView.setTag(holder);
        }
        else{
            holder = (AppViewHolder) rowView.getTag();
        }

        holder.nameView.setText(((ResolveInfo) apps.get(position))
                        .loadLabel(this.packageManager));
        String packageName = ((ResolveInfo) apps.get(position))
                .activityInfo.packageName;
        // Longer names are cut to their first 29 characters; for example, a 35-character name
        // shows characters 0 through 28.
        if(packageName.length() > 30){
            packageName = packageName.substring(0,29);
        }
        holder.packageView.setText(packageName);
        holder.iconView.setImageDrawable(((ResolveInfo) apps.get(position))
                .loadIcon(this.packageManager));
        // Checked if either the stored snapshot or a toggle made in this session marks the
        // package; otherwise the box is explicitly cleared so a recycled row never keeps another
        // row's state.
        if(lockedPackages.contains(((ResolveInfo) apps.get(position)).activityInfo.packageName)
                || lockStates[position] == true){
            holder.checkBox.setChecked(true);
        }
        else{
            holder.checkBox.setChecked(false);
        }
        // New listeners carrying the current position are attached on every bind because recycled
        // views move between positions.
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this,position));
        rowView.setOnClickListener(new RowClickListener(this, position));

        return rowView;
    }
}
