/*
 * Binds a list of FeedItem rows into a RecyclerView, each row showing a thumbnail, an action icon
 * and up to three HTML-formatted texts. A thumbnail keyword picks one of several bundled
 * drawables. "no" hides the image, and any other value is loaded through Picasso as a jpg from a
 * dated folder on external storage. The constructor computes the screen width once and every view
 * holder reads it. The holder first sizes the center text at 41.5% of that width, then
 * onBindViewHolder may narrow it with setNo or widen it with setCenterOnly.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MyRecyclerViewAdapter5_New extends RecyclerView.Adapter<MyRecyclerViewAdapter5_New.CustomViewHolder> {
    /**
     * The list passed by the caller, read at bind time; when it is null the adapter reports zero
     * rows.
     */
    private List<FeedItem> feedItemList;
    private Context mContext;
    int width;



    /**
     * Screen width in density-independent pixels, e.g. 1080 px at density 3.0 gives 360. Each view
     * holder scales its center text width from it.
     */
    float dpWidth;
    public MyRecyclerViewAdapter5_New(Context context, List<FeedItem> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        // The screen width in pixels, e.g. 1080. setCenterOnly uses it as the center text width.
        width = context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        dpWidth = displayMetrics.widthPixels / displayMetrics.density;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type. A holder is then only
        // reused for the same position, so width and visibility changes made by setNo or
        // setCenterOnly stay with that row.
        return position;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on the row's root element are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_row5_new, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        FeedItem feedItem = feedItemList.get(i);
        //Render image using Picasso library
        if (!TextUtils.isEmpty(feedItem.getThumbnail())) {
            // Each keyword maps to one bundled drawable, used as the load target, the error image
            // and the placeholder alike.
            if (feedItem.getThumbnail().equals("sermon")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.book_placeholder)
                        .error(R.drawable.book_placeholder)
                        .placeholder(R.drawable.book_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("quiz")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.quiz_placeholder)
                        .error(R.drawable.quiz_placeholder)
                        .placeholder(R.drawable.quiz_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("video")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder)
                        .placeholder(R.drawable.video_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("map")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.map_placeholder)
                        .error(R.drawable.map_placeholder)
                        .placeholder(R.drawable.map_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("time")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.time_placeholder)
                        .error(R.drawable.time_placeholder)
                        .placeholder(R.drawable.time_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("staff")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.staff_placeholder)
                        .error(R.drawable.staff_placeholder)
                        .placeholder(R.drawable.staff_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("prayer")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.prayer_placeholder)
                        .error(R.drawable.prayer_placeholder)
                        .placeholder(R.drawable.prayer_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("word")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.cross_placeholder)
                        .error(R.drawable.cross_placeholder)
                        .placeholder(R.drawable.cross_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("jesus")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.jesus_placeholder)
                        .error(R.drawable.jesus_placeholder)
                        .placeholder(R.drawable.jesus_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("worship")) {
                customViewHolder.imageView.setVisibility(View.VISIBLE);

                Picasso.with(mContext).load(R.drawable.worship_placeholder)
                        .error(R.drawable.worship_placeholder)
                        .placeholder(R.drawable.worship_placeholder)
                        .into(customViewHolder.imageView);
            }
            else if (feedItem.getThumbnail().equals("no")) {
                // GONE rather than INVISIBLE, so the row gives the image no space.
                customViewHolder.imageView.setVisibility(View.GONE);
            }
            else {
                // Other values are file names without extension, e.g. "abc" resolves to
                // .../com.jalsarix.sodam/<GetNewJoobo.mostRecentDate>/worship/abc.jpg. A missing or
                // unreadable file shows default_placeholder.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"Android" + File.separator +"data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "worship" + File.separator + feedItem.getThumbnail() + ".jpg"; //얘를 불러와야함.
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                File f = new File(path);

                // Picasso loads the file off the main thread and shows default_placeholder until
                // it arrives.
                Picasso.with(mContext).load(f)
                        .error(R.drawable.default_placeholder)
                        .placeholder(R.drawable.default_placeholder)
                        .into(customViewHolder.imageView);
            }

            // Only the exact string "0" gets the blank icon; any other action value gets ra1.
            if(feedItem.getAction().equals("0")) {
                customViewHolder.actionImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.blank));
            }

            else {
                customViewHolder.actionImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ra1));
            }
        }

        customViewHolder.centerText.setText(Html.fromHtml(feedItem.getCenterTitle()));

        // setNo runs before the side-title check. When the center and both side titles are all
        // empty, setCenterOnly then overrides the narrow width with the full screen width.
        if (feedItem.getCenterTitle().equals("")) {
            customViewHolder.setNo();
        }

        // Both side titles must be empty for the center text to take the whole row.
        if (feedItem.getLeftTitle().equals("") && feedItem.getRightTitle().equals("")) {
            customViewHolder.setCenterOnly();
        }
        // The side texts are still set when setCenterOnly has hidden them.
        customViewHolder.leftText.setText(Html.fromHtml(feedItem.getLeftTitle()));

        customViewHolder.rightText.setText(Html.fromHtml(feedItem.getRightTitle()));
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * An inner, non-static class, so it reads the adapter's mContext, dpWidth and width fields.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView centerText;
        protected TextView leftText;
        protected TextView rightText;
        protected ImageView actionImage;


        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.thumbnail);
            this.centerText = (TextView) view.findViewById(R.id.centerText);
            this.leftText = (TextView) view.findViewById(R.id.leftText);
            this.rightText = (TextView) view.findViewById(R.id.rightText);

            // Logs the target center width in dp, before it is converted to pixels.
            Log.e("width", dpWidth*41.5/100 + "");

            ViewGroup.LayoutParams params = centerText.getLayoutParams();
            Log.e("width2", params.width + "");
            // Back to pixels with the screen density. For dpWidth 360 at density 3.0: 360 × 41.5 /
            // 100 × 3.0 = 448.2 → 448.
            params.width = (int) (dpWidth*41.5/100 * mContext.getResources().getDisplayMetrics().density);
            centerText.setLayoutParams(params);




            // Looked up after the width change; onBindViewHolder sets its bitmap from the item's
            // action value.
            this.actionImage = (ImageView) view.findViewById(R.id.image);
        }

        /**
         * Narrow center width for rows with an empty center title. For dpWidth 360 at density 3.0:
         * 36 × 3.0 = 108.
         */
        public void setNo() {
            ViewGroup.LayoutParams params = this.centerText.getLayoutParams();
            Log.e("width2", params.width + "");
            params.width = (int) (dpWidth*10f/100f * mContext.getResources().getDisplayMetrics().density);
            centerText.setLayoutParams(params);
        }

        /**
         * Hides both side texts and sets the center width to the width field, the screen width in
         * pixels.
         */
        public void setCenterOnly() {
            // GONE frees the side texts' space for the widened center text.
            this.leftText.setVisibility(View.GONE);
            this.rightText.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = centerText.getLayoutParams();
            Log.e("width2", params.width + "");
            params.width = (width);
            Log.e("ASDFASDFASDF", width + "");
            centerText.setLayoutParams(params);



        }
    }
}
