/*
 * Shows three fixed entries in a RecyclerView and starts a different screen for each one when it
 * is tapped. onCreateView builds one FeedItem per key in actionList, gives it the title at the
 * same index, and hands the items to MyRecyclerViewAdapter5_New. The click listener compares the
 * tapped item's action to pick a target. The targets are the book viewer, the quiz (after deleting
 * saved quiz files), a video whose name is read from a text file, or another app.
 */
package com.jalsarix.sodam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class List_1 extends Fragment {

    private View view;
    private RecyclerView mRecyclerView;
    private MyRecyclerViewAdapter5_New adapter;
    private ProgressBar progressBar;

    String[] list;
    private List<FeedItem> feedsList;
    /**
     * Each key is used as both the thumbnail and the action of one item; the key order sets the
     * row order and must line up with the title array in onCreateView.
     */
    String[] actionList = { "sermon", "quiz", "video" };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab2, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        String[] title = { "지난주 설교앱북", "지난주 설교퀴즈", "지난주 동영상설교"};
        // Index into title, advanced once per key so that the nth key gets the nth title.
        int counter = 0;
        feedsList = new ArrayList<>();

        for (String s : actionList) {
            FeedItem item = new FeedItem();
            item.setTitle(title[counter]);
            item.setThumbnail(s);
            item.setAction(s);
            feedsList.add(item);
            counter++;
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // RecyclerView has no built-in item click, so taps arrive through
        // RecyclerItemClickListener with the position of the tapped row in feedsList.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                if (feedsList.get(position).getAction().equals("sermon")) {
                    Intent intent;
                    intent = new Intent(getActivity(), CurlActivity_Orgbook1.class);
                    intent.putExtra("mp_50", "sermon");
                    startActivity(intent);
                } else if (feedsList.get(position).getAction().equals("quiz")) {
                    String Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "quiz";

                    // Deletes the 21 files 0.aaa through 20.aaa from the quiz folder before
                    // ShowTest2 starts; files that do not exist are skipped, and files numbered
                    // above 20 are left in place.
                    for (int j = 0; j <= 20; j++) {
                        File file = new File(Save_Path + "/" + j + ".aaa");
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    Intent intent;
                    intent = new Intent(getActivity(), ShowTest2.class);
                    // The quiz starts with number "1", mp49 "0" and a fixed name, all passed as
                    // string extras.
                    intent.putExtra("number", "1");
                    intent.putExtra("mp49", "0");
                    intent.putExtra("name", "설교퀴즈");
                    startActivity(intent);

                } else if (feedsList.get(position).getAction().equals("video")) {

                    try {
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator
                                + "Android"
                                + File.separator
                                + "data"
                                + File.separator
                                + "com.jalsarix.sodam"
                                + File.separator
                                + GetNewJoobo.mostRecentDate
                                + File.separator
                                + "image"
                                + File.separator
                                + "video"
                                + File.separator
                                + "1.txt";

                        FileInputStream fis = null;
                        fis = new FileInputStream(path);
                        BufferedReader bufferReader = null;
                        bufferReader = new BufferedReader(new InputStreamReader(fis));
                        String str = "";
                        String temp;
                        // Lines are joined with no separator, and afterwards BOM characters are
                        // removed and the ends trimmed; for example, the lines "abc" and " def"
                        // give "abc def".
                        while ((temp = bufferReader.readLine()) != null) {
                            str += temp;
                        }
                        bufferReader.close();
                        String data = str;

                        Intent i = new Intent(getActivity(), NewYoutubeActivity.class);
                        i.putExtra("videofilename", data.replace("\uFEFF", "").trim());
                        Log.e("Log", "ASDFASD: " + data.replace("\uFEFF", ""));

                        // Restricts the intent to this app's own package.
                        i.setPackage(getActivity().getPackageName());

                        startActivity(i);

                    } catch (IOException e) {
                        // A missing or unreadable file is only logged, and no screen is started.
                        Log.e("Log", e.getLocalizedMessage());
                    }

                } else {

                    // With the three keys in actionList this branch is not reached. For any other
                    // action it launches the com.jalsarix.shintan app if it is installed, and
                    // otherwise opens that app's store page.
                    PackageManager pm = getContext().getPackageManager();
                    boolean isInstalled = isPackageInstalled("com.jalsarix.shintan", pm);

                    if (isInstalled) {
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.jalsarix.shintan");
                        startActivity(intent);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalsarix.shintan")));
                        } catch (ActivityNotFoundException anfe) {
                            // When no activity handles the market: link, the web store page is
                            // opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalsarix.shintan")));
                        }
                    }


                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        adapter = new MyRecyclerViewAdapter5_New(getContext(), feedsList);
        mRecyclerView.setAdapter(adapter);

        // The list is built synchronously above, so the progress bar is hidden as soon as the
        // adapter is set.
        progressBar.setVisibility(View.GONE);

        return view;
    }

    /**
     * Treats a NameNotFoundException from getPackageInfo as "not installed" and any successful
     * lookup as installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
