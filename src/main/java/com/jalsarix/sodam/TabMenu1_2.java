/*
 * Builds a menu list of sermon items whose rows depend on which marker files exist under a
 * date-named folder on external storage, and opens a screen for the tapped row once a short
 * animation on that row has finished. onCreateView works out that folder from
 * GetNewJoobo.mostRecentDate, adds one MyData row per marker file found, in a fixed order, then a
 * blank trailing row, and hands the list to MyAdapter. MyAdapter draws the rows and installs the
 * list's click listener, which matches the tapped row's title to one of the fragment's Animation
 * objects and starts it on the row view. The fragment listens to those animations, so
 * onAnimationEnd picks a branch by which instance ended and launches an activity, another app or a
 * store page. The animations are loaded and given their listener in onCreateView, before any tap
 * can reach the adapter's listener that uses these fields.
 */
package com.jalsarix.sodam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * Implements Animation.AnimationListener so it hears the end of every row animation it starts; a
 * row click only starts an animation, and the screen change itself happens in onAnimationEnd.
 */
public class TabMenu1_2 extends Fragment implements Animation.AnimationListener{
    /**
     * Twelve separate Animation objects, one per menu action. Some load the same resource
     * (alpha_translate for 1, 4 and 9; slide_down for 6, 8 and 11), yet each is its own instance,
     * which onAnimationEnd needs because it tells the actions apart by reference with ==, not by
     * resource.
     */
    Animation animSideDown1,animSideDown2,animSideDown3,animSideDown4,animSideDown5,animSideDown6,animSideDown7;
    Animation animSideDown8,animSideDown9,animSideDown10,animSideDown11,animSideDown12;

    /**
     * Marker files under Save_Path, one per possible menu item. onCreateView checks file001
     * through file006 with exists() to decide which rows appear; their contents are not read.
     */
    File file001,file002,file003,file004,file005,file006,file007,file008,file009,file010,file011,file012;

    Bitmap bit;
    /**
     * The menu ListView. MyAdapter, an inner class, reaches this field from getView to install the
     * click listener, so it must be set before the adapter draws any row.
     */
    ListView list;
    ImageView img;
    MyAdapter mAdapter;
    /**
     * Rows of the menu in display order. The same ArrayList object is handed to MyAdapter, which
     * stores the reference as myDataArr, so both read the same rows.
     */
    ArrayList<MyData> dataArr;
    /**
     * Folder holding the marker files, built in onCreateView from the external storage root and
     * GetNewJoobo.mostRecentDate and ending in img/menu1. onAnimationEnd uses local variables of
     * the same name and leaves this field unchanged.
     */
    String Save_Path;


    /**
     * Runs once per view creation: works out the marker folder, creates the animations and wires
     * this fragment as their listener, then fills dataArr and attaches MyAdapter. The rows stay
     * fixed for the life of the returned view; adding or removing a marker file shows up only
     * after the view is created again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment framework attaches whatever view this method
        // returns.
        View view = inflater.inflate(R.layout.dashlist1, null);

        // The path is built only when external storage reports MEDIA_MOUNTED. In any other state
        // Save_Path keeps the value it held before this call, and the exists() checks below run
        // against that value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // The folder name comes from GetNewJoobo.mostRecentDate as it is at this moment. If
            // that value changes later, the rows are not rebuilt until the view is created again.
            Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data" +
                    File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "img" + File.separator + "menu1";
        }

        // Example: with mostRecentDate equal to D, file001 is <external
        // root>/Android/data/com.jalsarix.sodam/D/img/menu1/svideo.txt.
        file001 = new File(Save_Path + "/svideo.txt");

        file002 = new File(Save_Path + "/sbook.txt");

        file003 = new File(Save_Path + "/sermonapp.txt");

        file004 = new File(Save_Path + "/quiz.txt");

        file005 = new File(Save_Path + "/stext.txt");

        file006 = new File(Save_Path + "/column.txt");

        file007 = new File(Save_Path + "/church.txt");

        file008 = new File(Save_Path + "/time.txt");

        file009 = new File(Save_Path + "/car.txt");

        file010 = new File(Save_Path + "/tel.txt");

        file011 = new File(Save_Path + "/map.txt");

        file012 = new File(Save_Path + "/manager.txt");

        // Each loadAnimation call returns a new Animation object, so reusing a resource across
        // fields still gives distinct instances for the identity checks in onAnimationEnd.
        animSideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        animSideDown2= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        animSideDown3= AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        animSideDown4= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        animSideDown5 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        animSideDown6= AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animSideDown7= AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        animSideDown8 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animSideDown9= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        animSideDown10= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        animSideDown11= AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animSideDown12= AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

        // Registering this fragment as the listener is what turns a finished animation into a
        // screen change; an animation without it would play on the row and open nothing.
        animSideDown1.setAnimationListener(this);
        animSideDown2.setAnimationListener(this);
        animSideDown3.setAnimationListener(this);
        animSideDown4.setAnimationListener(this);
        animSideDown5.setAnimationListener(this);
        animSideDown6.setAnimationListener(this);
        animSideDown7.setAnimationListener(this);
        animSideDown8.setAnimationListener(this);
        animSideDown9.setAnimationListener(this);
        animSideDown10.setAnimationListener(this);
        animSideDown11.setAnimationListener(this);
        animSideDown12.setAnimationListener(this);


        //listView 설정
        list = (ListView) view.findViewById(R.id.listView);
        img = (ImageView) view.findViewById(R.id.img);

        bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);

        // A new list each time the view is created, so rows from an earlier view are not carried
        // over.
        dataArr = new ArrayList<MyData>();

        // Rows are added in this fixed order, each only if its marker file exists, so a row's
        // index depends on which earlier files are present. Example: if only quiz.txt and
        // column.txt exist, the list is 설교퀴즈 at index 0, 신앙칼럼 at 1 and the blank row at 2.
        if(file001.exists())
        {
            // Each row decodes its own bitmap from resources. The title literal here must stay
            // textually identical to the one in the click chain, because that chain compares
            // titles with ==.
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p001), "금주설교", "주일 영상 설교입니다."));
        }

        if(file002.exists())
        {
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p002), "지난주일설교앱북",
                    "주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
        }

        if(file003.exists())
        {
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p003), "설교앱","현재는 샘플로 홍민호목사님 설교앱을 보여드립니다."));
        }

        if(file004.exists())
        {
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p004), "설교퀴즈", "지난주일 설교 퀴즈입니다."));
        }

        if(file005.exists())
        {
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p005), "설교텍스트",
                    "텍스트방식의 설교전문입니다."));
        }

        if(file006.exists())
        {
            dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p006), "신앙칼럼", "목사님의 신앙칼럼입니다."));
        }


        // Appended after the marker-driven rows whether or not any marker exists, so the list
        // holds between 1 and 7 rows. Its empty title matches no test in the click chain, so
        // tapping it starts nothing.
        dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.p000), "", ""));


        //Adapter설정
        mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item, dataArr);

        // Multiple choice mode lets the list keep checked state for several rows; the click
        // handling in MyAdapter does not read that state.
        list.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_MULTIPLE);

        //ListView에 Adapter설정
        list.setAdapter(mAdapter);


        // Returned with list, adapter and animations already set, which the click listener relies
        // on because it reads these fields.
        return view;
    }

    /**
     * Only forwards to the superclass; rows are not rebuilt on resume, so new marker files appear
     * only after the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only forwards to the superclass; all setup is done in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Required by Animation.AnimationListener; nothing is done when an animation starts.
     */
    @Override
    public void onAnimationStart(Animation anim) {

    }

    /**
     * Runs after any of this fragment's animations finishes. The branch is chosen by which
     * instance ended, and every path is built again here so it uses the
     * GetNewJoobo.mostRecentDate value at tap time.
     */
    @Override
    public void onAnimationEnd(Animation anim) {

        // Video row: reads a video name from video/1.txt in the date folder and passes it to
        // NewYoutubeActivity.
        if (anim == animSideDown1)
        {
            try {

                // For date D the path is <external
                // root>/Android/data/com.jalsarix.sodam/D/video/1.txt, a folder beside img, not
                // the Save_Path folder.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "Android" + File.separator + "data" +  File.separator + "com.jalsarix.sodam" +  File.separator + GetNewJoobo.mostRecentDate  + File.separator
                        + "video" + File.separator + "1.txt";
                // If the file is missing or unreadable, the IOException is caught and logged and
                // nothing is launched, so the tap has no visible effect.
                FileInputStream fis = new FileInputStream(path);
                //BufferedReader 생성자는 InputStream객체 또는 Reader객체를 매개변수로 받는다.
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
                String temp = "";
                String content = "";
                // readLine drops line breaks and the loop appends lines with no separator, so a
                // file with the lines "ab" and "cd" yields "abcd".
                while((temp=bufferReader.readLine())!=null){
                    content += temp;
                }
                bufferReader.close();
                // Before sending, every U+FEFF character (the byte order mark some editors write
                // at the start of UTF-8 text) is removed and surrounding whitespace trimmed, so a
                // file saved with a mark or a trailing newline still yields the plain name under
                // the key videofilename.
                String videoname = content;


                //다른 엑티비티 호출
                Intent i = new Intent(getActivity(), NewYoutubeActivity.class);
                //유기데이터 담기
                i.putExtra("videofilename", videoname.replace("\uFEFF", "").trim());
                // Limits the intent to this app's package; together with the explicit
                // NewYoutubeActivity class it targets this app's own activity.
                i.setPackage(getActivity().getPackageName());

                //엑티비티 호출
                startActivity(i);


            } catch (IOException e) {
                Log.e("Log", e.getLocalizedMessage());
            }

        }
        else if (anim == animSideDown2)
        {

            //다른 엑티비티 호출
            Intent intent2 = new Intent(getActivity(), CurlActivity_Orgbook12.class);
            //유기데이터 담기
            intent2.putExtra("mp_50", "sermon");
            //엑티비티 호출
            startActivity(intent2);

        }
        else if (anim == animSideDown3)
        {
            // Opens the separate com.jalsarix.hongminho app if it is installed. Otherwise it opens
            // that app's store listing.
            boolean isInstalled;
            PackageManager pm = getContext().getPackageManager();
            // isPackageInstalled answers by whether the package manager can return PackageInfo for
            // that name.
            isInstalled = isPackageInstalled("com.jalsarix.hongminho", pm);
            if(isInstalled)
            {
                // getLaunchIntentForPackage gives the intent for the other app's launcher entry,
                // which startActivity then opens.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.jalsarix.hongminho");
                startActivity(intent);
            }
            else
            {
                try
                {
                    // The market: scheme is handled by an installed store app; when no activity
                    // accepts it, startActivity throws ActivityNotFoundException and the catch
                    // below takes over.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalsarix.hongminho")));
                }
                catch (ActivityNotFoundException anfe)
                {
                    // Fallback: the same store listing opened as an http web page, which a browser
                    // can handle.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalsarix.hongminho")));
                }
            }

        }
        else if (anim == animSideDown4)
        {

            // A local variable that shadows the field: it points to the quiz folder for the
            // current mostRecentDate, not to img/menu1, and leaves the field untouched.
            String Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data" +
                    File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "quiz";

            // Runs for indices 0 through 20 inclusive, so up to 21 files, 0.aaa to 20.aaa, are
            // removed before the quiz screen opens; files with higher numbers or other names stay.
            for(int i = 0; i <=20; i++)
            {
                File file = new File(Save_Path + "/"+i+".aaa");
                if(file.exists())
                {
                    file.delete();
                }
            }

            //다른 엑티비티 호출
            Intent intent5 = new Intent(getActivity(), ShowTest2.class);
            // All three extras are stored as Strings, not ints, so the receiving activity has to
            // read them with string getters.
            intent5.putExtra("number", "1");
            intent5.putExtra("mp49","0");
            intent5.putExtra("name", "설교퀴즈");
            startActivity(intent5);


        }
        else if (anim == animSideDown5)
        {

            //다른 엑티비티 호출
            Intent intent6 = new Intent(getActivity(), Text2_sermon.class);

            // Reached from the 설교텍스트 row through animSideDown5; the intent carries no extras.
            startActivity(intent6);

        }
        else if (anim == animSideDown6)
        {
            //다른 엑티비티 호출
            Intent intent6 = new Intent(getActivity(), Text2.class);

            // Reached from the 신앙칼럼 row through animSideDown6; no extras are added.
            startActivity(intent6);
        }

        else if (anim == animSideDown7)
        {
            //다른 엑티비티 호출
            Intent intent = new Intent(getActivity(), ImageViewZoom.class);

            // Image path under the date folder's image directory, not under img/menu1; this method
            // passes it on without checking that church.jpg exists.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"+ File.separator + "data" + File.separator
                    + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "image"+ File.separator + "church.jpg";
            intent.putExtra("path", path);
            // The branches for animations 7, 8, 9 and 11 differ only in the image file name and
            // the label sent in the name extra.
            intent.putExtra("name", "교회 안내");

            startActivity(intent);

        }
        else if (anim == animSideDown8)
        {
            //다른 엑티비티 호출
            Intent intent = new Intent(getActivity(), ImageViewZoom.class);

            // Same pattern as the church image, with time.jpg.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"+ File.separator + "data" + File.separator
                    + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + "time.jpg";
            intent.putExtra("path", path);
            intent.putExtra("name", "예배시간 안내");

            startActivity(intent);

        }

        else if (anim == animSideDown9)
        {
            //다른 엑티비티 호출
            Intent intent = new Intent(getActivity(), ImageViewZoom.class);

            // Same pattern, with car.jpg.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"+ File.separator + "data" + File.separator
                    + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + "car.jpg";
            intent.putExtra("path", path);
            intent.putExtra("name", "차량시간 안내");

            startActivity(intent);

        }

        else if (anim == animSideDown10)
        {
            //다른 엑티비티 호출
            Intent intent = new Intent(getActivity(), StaffList2.class);

            // StaffList2 starts without extras.
            startActivity(intent);
        }

        else if (anim == animSideDown11)
        {
            //다른 엑티비티 호출
            Intent intent = new Intent(getActivity(), ImageViewZoom.class);

            // Same pattern, with map.jpg.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"+ File.separator + "data" + File.separator
                    + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + "map.jpg";
            intent.putExtra("path", path);
            intent.putExtra("name", "교회위치 안내");

            startActivity(intent);
        }

    }

    /**
     * Required by the listener interface; repeat events are ignored.
     */
    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    /**
     * Returns true when getPackageInfo finds the named package with no extra flags;
     * NameNotFoundException is how the package manager reports an absent package, and it maps to
     * false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager)
    {
        try
        {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    // MyData

    class MyData
    {
        /**
         * Bitmap drawn in the row's left_image view.
         */
        Bitmap myImg;
        String name;
        /**
         * Second text line, shown in phone_tv; in this fragment it holds the item's description,
         * and the trailing row leaves it empty.
         */
        String phone;

        MyData(Bitmap _myImg, String _name, String _phone)
        {
            myImg = _myImg;
            name = _name;
            phone = _phone;
        }

    }


    // Adapter

    class MyAdapter extends BaseAdapter
    {

        // adapter에 필요한 값 추가.
        LayoutInflater Inflater;
        /**
         * Layout resource inflated for each new row view; the fragment passes dash_list_item.
         */
        int layoutId;
        Context context;
        /**
         * The fragment's dataArr itself; getCount, getItem and getView all index into this list.
         */
        ArrayList<MyData> myDataArr;


        MyAdapter(Context _context, int _layoutId,
                  ArrayList<MyData> _arr)
        {
            context = _context;
            layoutId = _layoutId;
            myDataArr = _arr;
            // The inflater is fetched from the context once and reused for every new row view.
            Inflater = (LayoutInflater) context.getSystemService(
                    context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Number of rows; in the quiz-and-column-only example this is 3, the blank row included.
         */
        @Override
        public int getCount()
        {
            return myDataArr.size();
        }

        /**
         * Returns the row's title; the return type narrows BaseAdapter's Object to String, which
         * Java allows in an override.
         */
        @Override
        public String getItem(int position)
        {
            return myDataArr.get(position).name;
        }

        /**
         * A row's id is its index, so the same item gets a different id when an earlier marker
         * file is present or absent.
         */
        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds one row and, as a side effect, sets the list's click listener again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // Reusing a recycled view works because image, title and text are all overwritten
            // below for every position, so nothing from an earlier row remains.
            if (convertView == null)
                convertView = Inflater.inflate(layoutId, parent, false);

            ImageView leftImg =
                    (ImageView) convertView.findViewById(R.id.left_image);

            leftImg.setImageBitmap(myDataArr.get(position).myImg);

            TextView nameTv =
                    (TextView) convertView.findViewById(R.id.name_tv);

            nameTv.setText(myDataArr.get(position).name);

            TextView phoneTv =
                    (TextView) convertView.findViewById(R.id.phone_tv);

            phoneTv.setText(myDataArr.get(position).phone);

            //리스트뷰에 클릭이벤트 넣어주기
            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                // A new listener is created and set on list every time getView runs, replacing the
                // previous one; each refers to the same myDataArr, so whichever one is current
                // behaves alike. The position parameter here shadows getView's position and is the
                // index of the tapped row.
                @Override
                public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng)
                {
                    // Indices 0 through 11 each have their own block, and an index above 11
                    // reaches none. The list built in onCreateView has at most seven rows, so
                    // indices 7 to 11 do not occur with these rows.
                    if(position==0)
                    {

                        // == compares references. It matches because the titles in dataArr come
                        // from string literals, and Java interns equal compile-time literals into
                        // one object; a title read from a file or built at run time would fail
                        // every test even with the same text.
                        if(myDataArr.get(position).name=="금주설교")
                        {

                            // The screen change waits for the animation: startAnimation plays it
                            // on the tapped row view, and onAnimationEnd launches
                            // NewYoutubeActivity when it finishes.
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            // Ends in onAnimationEnd's second branch, which opens
                            // CurlActivity_Orgbook12 with mp_50 set to sermon.
                            v.startAnimation(animSideDown2);
                        }
                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            // Scale animation; its end triggers the installed-app check and either
                            // the launch or the store listing.
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            // Quiz row: its end clears quiz/0.aaa to 20.aaa before ShowTest2
                            // opens.
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            // 교회안내, 예배시간표, 차량시간표, 교회전화, 교회위치 and 사랑방교재 are tested here, but
                            // onCreateView adds only the six sermon titles and the blank row, so
                            // these tests match no row of this list.
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }

                    }


                    // Worked example with only quiz.txt and column.txt present: index 1 is 신앙칼럼,
                    // which starts animSideDown6 and then opens Text2.
                    if(position==1)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);
                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);
                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }



                    }


                    // In that same example index 2 is the blank row; its empty title passes none
                    // of the tests, so nothing animates.
                    if(position==2)
                    {

                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {

                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }
                    }


                    // With all six markers present the rows are, by index, 금주설교, 지난주일설교앱북, 설교앱,
                    // 설교퀴즈, 설교텍스트, 신앙칼럼 and the blank row; index 3 is then 설교퀴즈 and starts
                    // animSideDown4.
                    if(position==3)
                    {

                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }
                    // Index 4 holds 설교텍스트 when all six markers exist, leading to animSideDown5 and
                    // Text2_sermon; with fewer markers another title sits here and the chain still
                    // finds it by its text.
                    if(position==4)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }
                    // Index 5 is a marker row only when all six files exist, and it is then 신앙칼럼.
                    if(position==5)
                    {

                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }

                    // Index 6 exists only with all six markers, and it is then the blank row,
                    // which matches nothing.
                    if(position==6)
                    {

                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {

                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }

                    }

                    // Not reached by the rows built in onCreateView, which end at index 6; this
                    // block runs only if the list holds more rows.
                    if(position==7)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="설교전지난주일설교앱북문")
                        {
                            v.startAnimation(animSideDown2);
                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }

                    if(position==8)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }
                    }

                    if(position==9)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }

                    if(position==10)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }

                    }

                    // Highest index with a block; a tap at index 12 or above passes every if and
                    // does nothing.
                    if(position==11)
                    {
                        if(myDataArr.get(position).name=="금주설교")
                        {
                            v.startAnimation(animSideDown1);
                        }
                        else if(myDataArr.get(position).name=="지난주일설교앱북")
                        {
                            v.startAnimation(animSideDown2);

                        }

                        else if(myDataArr.get(position).name=="설교앱")
                        {
                            v.startAnimation(animSideDown3);

                        }
                        else if(myDataArr.get(position).name=="설교퀴즈")
                        {
                            v.startAnimation(animSideDown4);
                        }
                        else if(myDataArr.get(position).name=="설교텍스트")
                        {
                            v.startAnimation(animSideDown5);
                        }
                        else if(myDataArr.get(position).name=="신앙칼럼")
                        {
                            v.startAnimation(animSideDown6);
                        }
                        else if(myDataArr.get(position).name=="교회안내")
                        {
                            v.startAnimation(animSideDown7);
                        }
                        else if(myDataArr.get(position).name=="예배시간표")
                        {
                            v.startAnimation(animSideDown8);
                        }

                        else if(myDataArr.get(position).name=="차량시간표")
                        {
                            v.startAnimation(animSideDown9);
                        }

                        else if(myDataArr.get(position).name=="교회전화")
                        {
                            v.startAnimation(animSideDown10);
                        }

                        else if(myDataArr.get(position).name=="교회위치")
                        {
                            v.startAnimation(animSideDown11);
                        }

                        else if(myDataArr.get(position).name=="사랑방교재")
                        {
                            v.startAnimation(animSideDown12);
                        }


                    }


                }
            }); //click event
            // The new or recycled row view, now filled for this position, goes back to the
            // ListView to be drawn.
            return convertView;
        }
    }
}
