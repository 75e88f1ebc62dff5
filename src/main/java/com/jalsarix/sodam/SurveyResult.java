/*
 * Shows the pooled responses to one stored survey, one question at a time. onCreate reads the
 * starting question index, the survey folder name and the title from the intent extras. It then
 * runs LoadIdioms, which fetches every response string for that folder into answerListadmin and,
 * when done, starts ReadFile2, which reads the question types, option lists and question texts
 * from external storage and shows the first question. Each show method makes one panel visible,
 * counts how many responses picked each option, writes percentages beside the options and checks
 * the most chosen one, or lists the free-text answers. The next button hides all panels, resets
 * the type flags through clearAllViews and advances counter; on the last question it relabels
 * itself, and the following press closes the activity.
 */
package com.jalsarix.sodam;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panels, radio groups and flags come one per question type, and the three String arrays are
 * parallel, indexed by question position.
 */
public class SurveyResult extends AppCompatActivity {

    /**
     * Shown by LoadIdioms while the responses are fetched, and dismissed before ReadFile2 starts.
     */
    private ProgressDialog pDialog;
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
    /**
     * Used by LoadIdioms for the search request that returns every response to this survey.
     */
    JSONParser jParser = new JSONParser();
    /**
     * Each RelativeLayout is the panel for one question type, and at most one of them is visible
     * at a time.
     */
    RelativeLayout choice2, choice3, choice4, choice2Image, choice3Image, choice4Image, text, textMulti;
    /**
     * Radio groups inside the choice panels; the next button clears the one that belongs to the
     * panel being left.
     */
    RadioGroup choice2Group, choice3Group, choice4Group, choice2ImageGroup, choice3ImageGroup, choice4ImageGroup;
    Button next;
    /**
     * At most one flag is true at a time, set by the show method for the current question; the
     * next button reads it to pick the radio group to clear, and clearAllViews resets them all.
     */
    boolean isChoice2 = false, isChoice3 = false, isChoice4 = false, isChoice2Image = false, isChoice3Image = false, isChoice4Image = false, isText = false, isTextMulti = false;
    /**
     * Filled by ReadFile2 from type.txt, question.txt and answer.txt; entry i of each belongs to
     * question i, and an answerList entry holds that question's options joined by backticks.
     */
    String[] typeList, questionList, answerList;
    /**
     * One string per response from the server, appended by LoadIdioms; its size is the denominator
     * of every percentage shown.
     */
    ArrayList<String> answerListadmin;
    /**
     * Zero-based index of the question on screen, shared with the background tasks; it starts at
     * the value passed in the intent and only grows.
     */
    static int counter;
    /**
     * Survey folder name from the intent; it is both the server query parameter and the directory
     * under external storage that holds the survey files and option images.
     */
    static String pid;
    // url to create new product
    private static String url_create_product = "https://survey-host.example/smartappbook/sodam/result/create_product_secret.php";
    // url to get all products list
    private static String url_search = "https://survey-host.example/smartappbook/sodam/result/search_all_products_secret.php";
    String answer = "";
    JSONArray product = null;
    EditText title;
    String surveyName;
    TextView surveyTitle;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // This policy permits every operation on the main thread, so StrictMode does not report
        // disk or network work done there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_result);

        Intent i = getIntent();
        Bundle extra = i.getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The extra arrives as a string, so a missing or non-numeric value makes parseInt throw
        // here; the number must also be a valid index into typeList once ReadFile2 has filled it.
        counter = Integer.parseInt(extra.getString("counter"));
        pid = extra.getString("fileName");
        surveyName = extra.getString("surveyName");
        setTitle(surveyName + " - 설문조사 결과");

        choice2 =(RelativeLayout) findViewById(R.id.choice2Relative);
        choice3 =(RelativeLayout) findViewById(R.id.choice3Relative);
        choice4 =(RelativeLayout) findViewById(R.id.choice4Relative);
        choice2Image =(RelativeLayout) findViewById(R.id.choice2ImageRelative);
        choice3Image =(RelativeLayout) findViewById(R.id.choice3ImageRelative);
        choice4Image =(RelativeLayout) findViewById(R.id.choice4ImageRelative);
        text =(RelativeLayout) findViewById(R.id.textRelative);
        textMulti =(RelativeLayout) findViewById(R.id.textMultiRelative);
        choice2Group = (RadioGroup) findViewById(R.id.choice2_radiogroup);
        choice3Group = (RadioGroup) findViewById(R.id.choice3_radiogroup);
        choice4Group = (RadioGroup) findViewById(R.id.choice4_radiogroup);
        choice2ImageGroup = (RadioGroup) findViewById(R.id.choice2_image_radiogroup);
        choice3ImageGroup = (RadioGroup) findViewById(R.id.choice3_image_radiogroup);
        choice4ImageGroup = (RadioGroup) findViewById(R.id.choice4_image_radiogroup);
        // Created empty before LoadIdioms starts, because that task appends to it from its
        // background thread.
        answerListadmin = new ArrayList<String>();
        next = (Button) findViewById(R.id.next);
        // Every branch repeats the same steps and differs only in the radio group it clears, so
        // the flags have to be read before clearAllViews resets them. When the label is already
        // "완료" the activity closes; otherwise counter advances and, if it now equals
        // typeList.length - 1, the label changes so the next press closes. For three questions
        // starting at 0: one press moves to 1, a second moves to 2 and sets the label, a third
        // finishes.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChoice2) {
                    choice2Group.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if (typeList.length - 1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                } else if(isChoice2Image) {
                    choice2ImageGroup.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                } else if(isChoice3) {
                    choice3Group.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                } else if(isChoice3Image) {
                    choice3ImageGroup.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                }  else if(isChoice4) {
                    choice4Group.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }

                } else if(isChoice4Image) {
                    choice4ImageGroup.clearCheck();
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                } else if(isText) {
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                } else {
                    clearAllViews();
                    if(next.getText().toString().equals("완료")) {
                        finish();
                    } else {
                        counter++;
                        if(typeList.length -1 == counter) {
                            next.setText("완료");
                        }
                        move();
                    }
                }


            }
        });
        // Starts the load chain: server responses first, then the local survey files, then the
        // first question.
        new LoadIdioms().execute();
    }

    /**
     * Maps the type string at counter to its show method; a type with no match shows nothing,
     * since clearAllViews has already hidden every panel.
     */
    public void move() {
        if (typeList[counter].equals("choice2")) {
            showChoice2();
        } else if (typeList[counter].equals("choice3")) {
            showChoice3();
        } else if (typeList[counter].equals("choice4")) {
            showChoice4();
        } else if (typeList[counter].equals("text")) {
            showText();
        } else if (typeList[counter].equals("choice3_image")) {
            showChoice3_image();
        } else if (typeList[counter].equals("choice2_image")) {
            showChoice2_image();
        } else if (typeList[counter].equals("choice4_image")) {
            showChoice4_image();
        } else if (typeList[counter].equals("text_multi")) {
            showTextMulti();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow does the same as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Counts answers to a two-option question: a response equal to the first option counts for
     * option 1, and any other value, an empty one included, counts for option 2.
     */
    public void showChoice2() {
        isChoice2 = true;
        choice2.setVisibility(View.VISIBLE);
        TextView question =(TextView) findViewById(R.id.choice2_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice2_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice2_btn2);
        // Both boxes are unchecked first because the same views are reused when two questions in a
        // row share this type.
        choice1.setChecked(false);
        choice2.setChecked(false);
        // The question's options split on backticks; for example "Yes`No" gives answer[0] "Yes"
        // and answer[1] "No".
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count;
        answer1count = 0; answer2count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            // Each server response is one string of fields joined by a backtick, one field per
            // question in survey order, so index counter picks this question. The field's value is
            // the text after its first "=" and before any second "=", or "" when nothing follows it.
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else {
                answer2count++;
            }
        }

        // The larger count is checked; a tie, including zero responses, checks both boxes.
        if(answer1count > answer2count) {
            choice1.setChecked(true);
        } else if(answer2count > answer1count) {
            choice2.setChecked(true);
        } else {
            choice1.setChecked(true);
            choice2.setChecked(true);
        }

        // With "#.00" the share keeps two decimals and drops a zero integer part: 2 of 3 responses
        // gives 66.666… and shows "66.67%", while 0 shows ".00%". With no responses the size is
        // zero, and the double division gives NaN rather than throwing.
        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);
        question.setText(questionList[counter]);
    }

    /**
     * Same counting as showChoice2 with three options: values matching neither of the first two
     * options, empty answers included, count for the third.
     */
    public void showChoice3() {
        isChoice3 = true;
        choice3.setVisibility(View.VISIBLE);
        TextView question =(TextView) findViewById(R.id.choice3_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice3_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice3_btn2);
        CheckBox choice3 = (CheckBox) findViewById(R.id.choice3_btn3);
        choice1.setChecked(false);
        choice2.setChecked(false);
        choice3.setChecked(false);
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count, answer3count;
        answer1count = 0; answer2count = 0; answer3count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else if(answerAdmin.equals(answer[1])){
                answer2count++;
            } else {
                answer3count++;
            }
        }

        // The first count equal to the maximum is checked, so ties go to the earlier option; with
        // counts 2, 2, 1 only option 1 is checked.
        if(Math.max(Math.max(answer1count, answer2count), answer3count) == answer1count) {
            choice1.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count), answer3count) == answer2count) {
            choice2.setChecked(true);
        } else{
            choice3.setChecked(true);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";
        String answer3percent = df.format((double)(answer3count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);
        choice3.setText(answer[2] + " " + answer3percent);
        question.setText(questionList[counter]);
    }

    /**
     * Four-option version of the same counting; answers matching none of the first three options
     * count for option 4.
     */
    public void showChoice4() {
        isChoice4 = true;
        choice4.setVisibility(View.VISIBLE);
        TextView question =(TextView) findViewById(R.id.choice4_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice4_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice4_btn2);
        CheckBox choice3= (CheckBox) findViewById(R.id.choice4_btn3);
        CheckBox choice4 = (CheckBox) findViewById(R.id.choice4_btn4);
        choice1.setChecked(false);
        choice2.setChecked(false);
        choice3.setChecked(false);
        choice4.setChecked(false);
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count, answer3count, answer4count;
        answer1count = 0; answer2count = 0; answer3count = 0; answer4count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else if(answerAdmin.equals(answer[1])) {
                answer2count++;
            } else if(answerAdmin.equals(answer[2])) {
                answer3count++;
            } else {
                answer4count++;
            }
        }

        // Ties again go to the earliest option holding the maximum; counts 0, 3, 3, 1 check only
        // option 2.
        if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer1count) {
            choice1.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer2count) {
            choice2.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer3count) {
            choice3.setChecked(true);
        } else {
            choice4.setChecked(true);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";
        String answer3percent = df.format((double)(answer3count * 100) / answerListadmin.size()) + "%";
        String answer4percent = df.format((double)(answer4count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);
        choice3.setText(answer[2] + " " + answer3percent);
        choice4.setText(answer[3] + " " + answer4percent);
        question.setText(questionList[counter]);
    }

    /**
     * Lists every response's answer to this text question in the order LoadIdioms received them;
     * the field cannot take focus, so it serves as a display rather than an input.
     */
    public void showText() {
        isText = true;
        text.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_question);
        EditText txt = (EditText) findViewById(R.id.txt);

        txt.setFocusableInTouchMode(false);
        txt.setFocusable(false);
        txt.requestFocus();

        String txtAnswer = "";
        // A newline follows each answer, so n responses give n lines plus a trailing line break,
        // and an empty answer shows as a blank line.
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            txtAnswer += answerAdmin + "\n";
        }
        txt.setText(txtAnswer);
        question.setText(questionList[counter]);
    }

    /**
     * Same listing as showText, written into the multi-line panel.
     */
    public void showTextMulti() {
        isTextMulti = true;
        textMulti.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_multi_question);
        EditText txt = (EditText) findViewById(R.id.txt_multi);

        txt.setFocusableInTouchMode(false);
        txt.setFocusable(false);

        String txtAnswer = "";
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            txtAnswer += answerAdmin + "\n";
        }
        txt.setText(txtAnswer);
        question.setText(questionList[counter]);
    }

    /**
     * Counts and marks options exactly as showChoice3, then puts an image beside each option.
     */
    public void showChoice3_image() {
        choice3Image.setVisibility(View.VISIBLE);
        isChoice3Image = true;
        TextView question =(TextView) findViewById(R.id.choice3_image_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice3_image_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice3_image_btn2);
        CheckBox choice3 = (CheckBox) findViewById(R.id.choice3_image_btn3);
        choice1.setChecked(false);
        choice2.setChecked(false);
        choice3.setChecked(false);
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count, answer3count;
        answer1count = 0; answer2count = 0; answer3count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else if(answerAdmin.equals(answer[1])){
                answer2count++;
            } else {
                answer3count++;
            }
        }

        if(Math.max(Math.max(answer1count, answer2count),answer3count) == answer1count) {
            choice1.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count),answer3count) == answer2count) {
            choice2.setChecked(true);
        } else{
            choice3.setChecked(true);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";
        String answer3percent = df.format((double)(answer3count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);
        choice3.setText(answer[2] + " " + answer3percent);

        // Images for question index counter sit in folder counter+1 under the survey directory and
        // are named by option number, so question 0's second option uses <pid>/1/2.jpg.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + (counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(path + "1.jpg");
        Drawable image2 = Drawable.createFromPath(path + "2.jpg");
        Drawable image3 = Drawable.createFromPath(path +  "3.jpg");

        // setCompoundDrawables draws with the bounds already on the drawable and does not set
        // them, so each image gets a fixed 350x350 box first. createFromPath returns null for a
        // missing or undecodable file; that option then shows no image.
        if(image1 != null) image1.setBounds(0, 0, 350, 350);
        choice1.setCompoundDrawables(image1, null, null, null);

        if(image2 != null) image2.setBounds(0, 0, 350, 350);
        choice2.setCompoundDrawables(image2, null, null, null);

        if(image3 != null) image3.setBounds(0, 0, 350, 350);
        choice3.setCompoundDrawables(image3, null, null, null);

        question.setText(questionList[counter]);
    }

    /**
     * Two-option image question: counting and tie handling follow showChoice2, and the images are
     * loaded as in showChoice3_image.
     */
    public void showChoice2_image() {
        isChoice2Image = true;
        choice2Image.setVisibility(View.VISIBLE);
        TextView question =(TextView) findViewById(R.id.choice2_image_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice2_image_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice2_image_btn2);
        choice1.setChecked(false);
        choice2.setChecked(false);
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count;
        answer1count = 0; answer2count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else {
                answer2count++;
            }
        }

        if(answer1count > answer2count) {
            choice1.setChecked(true);
        } else if(answer2count > answer1count) {
            choice2.setChecked(true);
        } else {
            choice1.setChecked(true);
            choice2.setChecked(true);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + (counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(path + "1.jpg");
        Drawable image2 = Drawable.createFromPath(path + "2.jpg");

        if(image1 != null) image1.setBounds(0, 0, 350, 350);
        choice1.setCompoundDrawables(image1, null, null, null);

        if(image2 != null) image2.setBounds(0, 0, 350, 350);
        choice2.setCompoundDrawables(image2, null, null, null);

        question.setText(questionList[counter]);
    }

    /**
     * Four-option image question: counting and the tie rule match showChoice4, with images 1.jpg
     * to 4.jpg from the question's folder.
     */
    public void showChoice4_image() {
        isChoice4Image = true;
        choice4Image.setVisibility(View.VISIBLE);
        TextView question =(TextView) findViewById(R.id.choice4_image_question);
        CheckBox choice1 = (CheckBox) findViewById(R.id.choice4_image_btn1);
        CheckBox choice2 = (CheckBox) findViewById(R.id.choice4_image_btn2);
        CheckBox choice3 = (CheckBox) findViewById(R.id.choice4_image_btn3);
        CheckBox choice4 = (CheckBox) findViewById(R.id.choice4_image_btn4);
        choice1.setChecked(false);
        choice2.setChecked(false);
        choice3.setChecked(false);
        choice4.setChecked(false);
        String[] answer = answerList[counter].split("`");

        int answer1count, answer2count, answer3count, answer4count;
        answer1count = 0; answer2count = 0; answer3count = 0; answer4count = 0;
        for(int i = 0; i < answerListadmin.size(); i++) {
            String answerAdmin = answerListadmin.get(i).split("`")[counter].split("=", -1)[1];
            Log.e("answerAdmin", answerAdmin);
            if(answerAdmin.equals(answer[0])) {
                answer1count++;
            } else if(answerAdmin.equals(answer[1])) {
                answer2count++;
            } else if(answerAdmin.equals(answer[2])) {
                answer3count++;
            } else {
                answer4count++;
            }
        }

        if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer1count) {
            choice1.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer2count) {
            choice2.setChecked(true);
        } else if(Math.max(Math.max(answer1count, answer2count), Math.max(answer3count, answer4count)) == answer3count) {
            choice3.setChecked(true);
        } else {
            choice4.setChecked(true);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String answer1percent = df.format((double)(answer1count * 100) / answerListadmin.size()) + "%";
        String answer2percent = df.format((double)(answer2count * 100) / answerListadmin.size()) + "%";
        String answer3percent = df.format((double)(answer3count * 100) / answerListadmin.size()) + "%";
        String answer4percent = df.format((double)(answer4count * 100) / answerListadmin.size()) + "%";

        choice1.setText(answer[0] + " " + answer1percent);
        choice2.setText(answer[1] + " " + answer2percent);
        choice3.setText(answer[2] + " " + answer3percent);
        choice4.setText(answer[3] + " " + answer4percent);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + (counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(path + "1.jpg");
        Drawable image2 = Drawable.createFromPath(path + "2.jpg");
        Drawable image3 = Drawable.createFromPath(path +  "3.jpg");
        Drawable image4 = Drawable.createFromPath(path +  "4.jpg");

        if(image1 != null) image1.setBounds(0, 0, 350, 350);
        choice1.setCompoundDrawables(image1, null, null, null);

        if(image2 != null) image2.setBounds(0, 0, 350, 350);
        choice2.setCompoundDrawables(image2, null, null, null);

        if(image3 != null) image3.setBounds(0, 0, 350, 350);
        choice3.setCompoundDrawables(image3, null, null, null);

        if(image4 != null) image4.setBounds(0, 0, 350, 350);
        choice4.setCompoundDrawables(image4, null, null, null);

        question.setText(questionList[counter]);
    }

    /**
     * Hides every panel and clears every type flag, so after move runs only the new panel is
     * visible and the next click sees only its flag.
     */
    public void clearAllViews() {
        choice2.setVisibility(View.GONE);
        choice3.setVisibility(View.GONE);
        choice4.setVisibility(View.GONE);
        choice2Image.setVisibility(View.GONE);
        choice3Image.setVisibility(View.GONE);
        choice4Image.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        textMulti.setVisibility(View.GONE);

        isTextMulti = false;
        isChoice3 = false;
        isText = false;
        isChoice4 = false;
        isChoice2 = false;
        isChoice3Image = false;
        isText = false;
        isChoice4Image = false;
        isChoice2Image = false;
    }


    /**
     * This reads the survey definition from local storage. The result value is 0, or 1 when a file
     * could not be read.
     */
    public class ReadFile2 extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Starts at 0 and becomes 1 only if an IOException occurs while opening or reading any
            // of the three files.
            Integer result = 0;
            try {
                // The files sit under Android/data/com.jalsarix.sodam/<pid>/ in external storage.
                // type.txt holds the question types separated by "#".
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + "type.txt";
                // The files are read in the order type, answer, question, and the first one that
                // cannot be opened ends the whole read.
                FileInputStream fis = new FileInputStream(path);
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
                String temp, content = "";
                // readLine strips line breaks and the lines are joined with nothing between them,
                // so a break inside the file disappears: "choice2#te" followed by "xt" reads as
                // "choice2#text".
                while ((temp = bufferReader.readLine()) != null) {
                    content += temp;
                }
                bufferReader.close();
                // A leading byte order mark would otherwise stick to the first entry, and that
                // type would then match nothing in the dispatch.
                typeList = content.replace("\uFEFF", "").split("#");

                String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + "answer.txt";
                FileInputStream fis2 = new FileInputStream(path2);
                BufferedReader bufferReader2 = new BufferedReader(new InputStreamReader(fis2));
                String temp2, content2 = "";
                while ((temp2 = bufferReader2.readLine()) != null) {
                    content2 += temp2;
                }
                bufferReader2.close();
                // Entry i holds question i's options joined by backticks, split later by the show
                // methods; option text therefore cannot contain "#" or "`" without shifting
                // entries.
                answerList = content2.replace("\uFEFF", "").split("#");

                String path3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + pid + File.separator + "question.txt";
                FileInputStream fis3 = new FileInputStream(path3);
                BufferedReader bufferReader3 = new BufferedReader(new InputStreamReader(fis3));
                String temp3, content3 = "";
                while ((temp3 = bufferReader3.readLine()) != null) {
                    content3 += temp3;
                }
                bufferReader3.close();
                // Question texts must line up with typeList by index, since the show methods read
                // questionList[counter] together with typeList[counter].
                questionList = content3.replace("\uFEFF", "").split("#");

                for(int i = 0; i < answerList.length; i++) {
                    Log.e("image", answerList[i]);
                }

            } catch (IOException e) {
                Log.e("Log", e.getLocalizedMessage());
                // A failure in a later file leaves the arrays read before it already set, but
                // onPostExecute closes the activity anyway.
                result = 1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // after completing background task Updating UI Thread
            if (result == 1) {
                Toast.makeText(SurveyResult.this, "설문조사 파일을 읽지 못했습니다", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The first question shown may already be the last one, as in a one-question survey.
            if (typeList.length - 1 == counter) {
                next.setText("완료");
            }
            // Same type-to-panel mapping as move, run once for the starting question;
            // answerListadmin is already filled here because this task is only started from
            // LoadIdioms' onPostExecute.
            if (typeList[counter].equals("choice2")) {
                showChoice2();
            } else if (typeList[counter].equals("choice3")) {
                showChoice3();
            } else if (typeList[counter].equals("choice4")) {
                showChoice4();
            } else if (typeList[counter].equals("text")) {
                showText();
            } else if (typeList[counter].equals("choice3_image")) {
                showChoice3_image();
            } else if (typeList[counter].equals("choice2_image")) {
                showChoice2_image();
            } else if (typeList[counter].equals("choice4_image")) {
                showChoice4_image();
            } else if (typeList[counter].equals("text_multi")) {
                showTextMulti();
            }
        }
    }

    /**
     * Fetches all responses for the survey and has to finish before ReadFile2 starts, because the
     * show methods count over answerListadmin.
     */
    class LoadIdioms extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SurveyResult.this);
            pDialog.setMessage("Loading IDIOMS. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Getting all survey answers from url
         * */
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The survey folder name is sent as the pid query parameter.
            params.add(new BasicNameValuePair("pid", pid));
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_search, "GET", params);

            try {
                int success = json.getInt("success");
                // Any other success value leaves answerListadmin empty, so the percentages come
                // out as NaN and the text panels stay blank.
                if (success == 1) {
                    product = json.getJSONArray("product");
                    Log.e("product", product.toString());

                    // looping through all products
                    for (int i = 0; i < product.length(); i++) {
                        // Each object's mp49 string is one response holding all of its answers
                        // joined by backticks, and responses are appended in array order.
                        JSONObject c = product.getJSONObject(i);

                        // Storing each json item in list
                        answerListadmin.add(c.getString("mp49"));
                    }
                }
            } catch (JSONException e) {
                // A malformed object ends the loop, but the responses added before it are kept and
                // still counted.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all answers
            pDialog.dismiss();
            // read the local survey files
            new ReadFile2().execute();
        }
    }
}
