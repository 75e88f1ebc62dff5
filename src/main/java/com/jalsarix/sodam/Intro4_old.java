/*
 * Shows a list of titled rows read from text files on external storage, and opens a row as an
 * image or a web page when it is tapped. onCreateView reads the titles, actions and html entries
 * into three parallel lists, builds one MyData per title and hands them to MyAdapter. MyAdapter
 * draws each row and installs the click listener. That listener looks up the shared actions,
 * titles and htmls lists by the clicked position and starts either ImageViewZoom or WebView02.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Intro4_old extends Fragment {

    String Save_Path;
    String Save_Path2;
    String Save_Path3;
    String Save_Path4;
    Bitmap bit;
    /**
     * Number of titles read, which is the count of title.txt pieces after the first '#'.
     */
    int listOfItems;
    /**
     * The last clicked row, set by the click listener before the action is looked up.
     */
    int positionSelected = 0;
    ImageView img;
    ArrayList<Bitmap> icons;
    /**
     * Parallel lists indexed by row position, filled in onCreateView and read by the click
     * listener.
     */
    ArrayList<String> actions, htmls, titles;
    ListView list;

    /**
     * The rows handed to MyAdapter; the adapter holds this same list, so what onCreateView adds or
     * clears here is what the ListView shows.
     */
    ArrayList <MyData> dataArr;
    MyAdapter mAdapter;

    /**
     * Builds the list from three '#'-separated files in the "bok" folder under the
     * GetNewJoobo.mostRecentDate folder: title.txt, action.txt and html.txt.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.image4, null);

        // Each path lies under the GetNewJoobo.mostRecentDate value read at this moment; the paths
        // are rebuilt only when the view is created again.
        Save_Path2 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data"
                + File.separator
                + "com.jalsarix.sodam"
                + File.separator
                + GetNewJoobo.mostRecentDate
                + File.separator
                + "bok"
                + File.separator
                + "title.txt";

        Save_Path3 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data"
                + File.separator
                + "com.jalsarix.sodam"
                + File.separator
                + GetNewJoobo.mostRecentDate
                + File.separator
                + "bok"
                + File.separator
                + "action.txt";

        Save_Path4 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data"
                + File.separator
                + "com.jalsarix.sodam"
                + File.separator
                + GetNewJoobo.mostRecentDate
                + File.separator
                + "bok"
                + File.separator
                + "html.txt";

        list = (ListView) view.findViewById(R.id.listView);
        bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);
        htmls = new ArrayList<>();
        actions = new ArrayList<>();
        titles = new ArrayList<>();
        dataArr = new ArrayList<>();

        // Files are read in the order title, action, html. A missing file ends reading at that
        // point, and no rows are shown, since a row without its action and html entries cannot
        // open.
        try{
            FileInputStream fis = new FileInputStream(Save_Path2);
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
            String str = "";
            String temp;
            while ((temp = bufferReader.readLine()) != null) {
                // Lines are joined with no separator and each BOM character is removed, so entries
                // are marked by '#' and not by line breaks; for example, the lines "#A" and "#B"
                // become "#A#B".
                str += temp.replace("\uFEFF","");
            }
            bufferReader.close();
            String data = str;
            // String.split drops trailing empty pieces, so "#A#B#" and "#A#B" both give ["", "A",
            // "B"]; the loop below skips the piece before the first '#', which gives listOfItems =
            // 2 and the rows A and B.
            String [] a = data.split("#");
            listOfItems = a.length-1;
            for(int i = 1; i < a.length; i++){
                // The dot drawable is decoded again for every title and used as that row's icon.
                dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.dot), a[i]));
                titles.add(a[i]);
            }

            fis = new FileInputStream(Save_Path3);
            bufferReader = new BufferedReader(new InputStreamReader(fis));
            str = "";
            temp = "";
            while ((temp = bufferReader.readLine()) != null) {
                str += temp.replace("\uFEFF","");
            }
            bufferReader.close();
            data = str;
            a = data.split("#");
            // Unlike the titles, action pieces are kept from index 0, so row n pairs with the nth
            // piece of action.txt; with titles "#A#B" and actions "jpg#html", row A maps to jpg
            // and row B to html.
            for(int i = 0; i < a.length; i++){
                actions.add(a[i]);
            }

            fis = new FileInputStream(Save_Path4);
            bufferReader = new BufferedReader(new InputStreamReader(fis));
            str = "";
            temp = "";
            while ((temp = bufferReader.readLine()) != null) {
                str += temp.replace("\uFEFF","");
            }
            bufferReader.close();
            data = str;
            a = data.split("#");
            // Html pieces are also indexed from 0 and serve as the path for rows whose action is
            // not jpg.
            for(int i = 0; i < a.length; i++){
                htmls.add(a[i]);
            }
        }catch(IOException e){
            // Only dataArr is cleared; titles, actions and htmls keep what was read before the
            // failure, but they are never looked up because no row exists to click.
            dataArr.clear();
        }

        mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item_no_phone2, dataArr);

        // Multiple choice mode lets rows show a checked state; the click listener does not read
        // which rows are checked.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(mAdapter);

        return view;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager does not know,
     * and that exception is turned into false.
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

    // 리스트뷰 어댑터
    class MyAdapter extends BaseAdapter {

        Context context;
        int layoutId;
        /**
         * The same list object as the fragment's dataArr, so getCount and getView follow its
         * current contents.
         */
        ArrayList <MyData> myDataArr;
        LayoutInflater Inflater;

        MyAdapter(Context _context, int _layoutId, ArrayList <MyData> _myDataArr){
            context = _context;
            layoutId = _layoutId;
            myDataArr = _myDataArr;
            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return myDataArr.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the row's title text rather than the MyData object.
            return myDataArr.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the ListView offers one and inflates a new view only
            // when none is offered.
            if(convertView == null){
                convertView = Inflater.inflate(layoutId, parent, false);
            }

            ImageView leftImg = (ImageView) convertView.findViewById(R.id.left_image);
            leftImg.setImageBitmap(myDataArr.get(position).myImg);

            TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            nameTv.setText(myDataArr.get(position).name);

            // Each getView call replaces the ListView's item click listener with a new, equivalent
            // one. The listener's own position parameter shadows getView's, so the row that was
            // tapped is the row acted on.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {

                    positionSelected = position;
                    String type = actions.get(positionSelected);
                    // The action is trimmed before the comparison, so " jpg " also opens as an
                    // image; any other value, including an empty one, goes to the web view.
                    if (type.trim().equals("jpg")) {
                        Log.e("types:", type);
                        Intent intent;
                        intent = new Intent(getActivity(), ImageViewZoom.class);
                        // The image file is named by the 1-based row number: position 0 opens
                        // bok/1.jpg and position 2 opens bok/3.jpg.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "bok" + File.separator + (position + 1) + ".jpg";
                        intent.putExtra("path", path);
                        intent.putExtra("name", titles.get(positionSelected));
                        startActivity(intent);

                    } else {
                        Log.e("type:", type);
                        Intent intent;
                        intent = new Intent(getActivity(), WebView02.class);
                        // The html entry at the same position is passed as the path, so actions
                        // and htmls each need an entry for every row that can be tapped.
                        String path = htmls.get(position);
                        intent.putExtra("path", path);
                        intent.putExtra("name", titles.get(positionSelected));
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

    }
    /**
     * Pairs a row's icon bitmap with its title text, as drawn by MyAdapter.getView.
     */
    class MyData {
        Bitmap myImg;
        String name;

        MyData(Bitmap _myImg, String _name){
            myImg = _myImg;
            name = _name;
        }
    }

}
