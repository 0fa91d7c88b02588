/*
 * Turns a list of screen class names into a tappable grid. onCreate sets up the RecyclerView, and
 * the adapter labels each cell from that screen's manifest entry. A tap starts that screen,
 * passing the cell's position as the source id. Subclasses supply the names and a layout that
 * holds a RecyclerView with the recycler id.
 */
package com.mivorio.dev672710.app698372;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists its landing pages, each by its screen's title, in a column grid; a tap
 * opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Class names of the landing pages, relative to the application package.
     */
    protected String[] getLandingPageActivities() {
        return getActivityClasses();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view can only be found after super.onCreate has set the content layout.
        RecyclerView recycler = findViewById(R.id.recycler);
        // The grid starts from 2 columns. The landscape test expects the dashboard to show 4.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new LandingPageAdapter(getLandingPageActivities()));
    }

    private final class LandingPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] activities;

        LandingPageAdapter(String[] activities) {
            this.activities = activities;
        }

        @Override
        public int getItemCount() {
            return activities.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // The row view is the TextView itself, which is what the cast in onBindViewHolder
            // relies on.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Names are relative, so the package name and a dot are prefixed to each one before it
            // is looked up.
            final ComponentName screen = new ComponentName(getPackageName(),
                    getPackageName() + "." + activities[position]);
            CharSequence title;
            try {
                // The label comes from the activity's manifest entry, which is how the dashboard's
                // first cell reads "Gallery".
                title = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no matching activity shows as the raw name instead of failing the
                // bind.
                title = activities[position];
            }
            ((TextView) holder.itemView).setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent().setComponent(screen);
                    // The position is read at click time rather than captured at bind time, so it
                    // follows moved items. The gallery opened from the first cell receives 0.
                    intent.putExtra(OptionsMenuHandler.EXTRA_SOURCE_ID, holder.getAdapterPosition());
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
