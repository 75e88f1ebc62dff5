/*
 * Runs a survey one question at a time. ReadFile2 loads the question types, option lists and
 * question texts for the survey folder named by pid from three '#'-separated files in external
 * storage, then shows the question at the starting index passed in the intent. Each show method
 * makes one layout visible and raises its matching flag. The next button's listener reads the
 * answer for whichever flag is set, appends it to the answer string and calls clearAllViews to
 * hide everything and reset the flags; it then either advances counter and calls move or, once the
 * button reads "완료", starts CreateNewProduct, which posts the answers and, on a success reply,
 * writes a done marker into shared preferences before closing the screen. counter, typeList,
 * answerList and questionList share one index, so the three files must list questions in the same
 * order.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestion extends AppCompatActivity{
    /**
     * Zero-based index into typeList, answerList and questionList for the question on screen; it
     * is static, so every instance of this screen shares one value, while the image folders on
     * disk are numbered counter+1.
     */
    static int counter;//현재 문항 번호

    /**
     * One container layout per question type; the show methods make one visible and clearAllViews
     * hides all of them.
     */
    RelativeLayout choice2;
    RelativeLayout choice3;
    RelativeLayout choice4;
    RelativeLayout choice2Image;
    RelativeLayout choice3Image;
    RelativeLayout choice4Image;
    RelativeLayout text;
    RelativeLayout textMulti;


    /**
     * Each radio group sits inside the matching layout above, and the next button reads only the
     * group whose flag is set.
     */
    RadioGroup choice2Group;
    RadioGroup choice3Group;
    RadioGroup choice4Group;
    RadioGroup choice2ImageGroup;
    RadioGroup choice3ImageGroup;
    RadioGroup choice4ImageGroup;
    Button next;//다음문항이동 버튼
    /**
     * Used by CreateNewProduct to send the answers with an HTTP POST.
     */
    JSONParser jsonParser = new JSONParser();

    /**
     * Names the survey folder under the app's external data directory that holds type.txt,
     * answer.txt, question.txt and the numbered image folders; it is also posted as the survey id
     * and forms the done key "s"+pid. Like counter it is static.
     */
    static String pid; //파일이름 [ = 설문조사id]
    String surveyName;//설문조사이름

    /**
     * Parallel arrays filled by ReadFile2, one entry per question; an answerList entry holds the
     * options of one question joined by '`'.
     */
    String[] typeList; //문항타입들
    String[] answerList;//답변 목록들
    String[] questionList;//문제목록

    /**
     * Set by the matching show method and all reset by clearAllViews, so the flow keeps at most
     * one true at a time; the next button chooses its branch from them.
     */
    boolean isChoice2 = false;
    boolean isChoice3 = false;
    boolean isChoice4 = false;
    boolean isChoice2Image = false;
    boolean isChoice3Image = false;
    boolean isChoice4Image = false;
    boolean isText = false;
    boolean isTextMulti = false;

    /**
     * Endpoint that CreateNewProduct posts the collected answers to.
     */
    private static String url_create_product = "https://survey.example/smartappbook/sodam/result/create_product_secret.php";
    /**
     * Accumulates every submitted answer as "index=value`" pieces in question order; it is only
     * appended to, and CreateNewProduct sends it whole as a single field.
     */
    String answer = ""; //답변

    TextView surveyTitle;//screen title


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_title);

        Intent intent = getIntent();//인텐트값 받아오기
        Bundle extras = intent.getExtras();//엑스트라값 받아오기


        // The toolbar becomes the action bar with an up arrow, which onSupportNavigateUp handles.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); //툴바 그리기
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The starting index arrives as a string extra; Integer.parseInt throws
        // NumberFormatException unless it is a plain integer, and it must lie between 0 and the
        // number of questions minus one for the typeList lookups to work.
        counter = Integer.parseInt(extras.getString("counter"));//인텐트로부터 현재 문항번호
        pid = extras.getString("fileName");//인텐트로부터 저장된 파일명
        surveyName = extras.getString("surveyName"); //인텐트로부터 설문조사이름
        setTitle(surveyName);//타이틀을 설문조사이름으로 설정함


        //different views instances
        choice2 = (RelativeLayout)findViewById(R.id.choice2Relative);//2보기
        choice3 = (RelativeLayout)findViewById(R.id.choice3Relative); //3보기
        choice4 = (RelativeLayout)findViewById(R.id.choice4Relative);//4보기
        choice2Image = (RelativeLayout)findViewById(R.id.choice2ImageRelative);//2그림보기
        choice3Image = (RelativeLayout)findViewById(R.id.choice3ImageRelative);//3그림보기
        choice4Image = (RelativeLayout)findViewById(R.id.choice4ImageRelative);//4그림보기
        text = (RelativeLayout)findViewById(R.id.textRelative);//텍스트문항
        textMulti = (RelativeLayout)findViewById(R.id.textMultiRelative);//멀티라인 텍스트문항


        //초기화
        choice2Group = (RadioGroup) findViewById(R.id.choice2_radiogroup);
        choice3Group = (RadioGroup) findViewById(R.id.choice3_radiogroup);
        choice4Group = (RadioGroup) findViewById(R.id.choice4_radiogroup);
        choice2ImageGroup = (RadioGroup) findViewById(R.id.choice2_image_radiogroup);
        choice3ImageGroup = (RadioGroup) findViewById(R.id.choice3_image_radiogroup);
        choice4ImageGroup = (RadioGroup) findViewById(R.id.choice4_image_radiogroup);

        next = (Button) findViewById(R.id.next);//다음문항 이동버튼 클릭리스너 (각 문항별로)
        // Each branch below follows the same steps: check the input, append "counter=value`" to
        // answer, reset the input, then submit if the button shows "완료" or else advance. For
        // example, picking "yes" on question index 2 appends "2=yes`".
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChoice2){//현재 보기가 이지선다형이면
                    int radioButtonID = choice2Group.getCheckedRadioButtonId();//선택된 답변값 id 가져옴
                    View radioButton = findViewById(radioButtonID);
                    // When nothing is checked, getCheckedRadioButtonId returns -1,
                    // findViewById(-1) returns null and indexOfChild then gives -1, which is the
                    // case caught below.
                    int idx = choice2Group.indexOfChild(radioButton);//인덱스 구함 (0부터 시작)

                    if(idx==-1){//선택된 답변 값이 없으면...
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{//선택값이 있으면
                        RadioButton r = (RadioButton) choice2Group.getChildAt(idx); //그 인덱스에 있는 값 가져옴
                        // The stored value is the option's label, which showChoice2 took from
                        // answerList, not its position in the group.
                        String selectedtext = r.getText().toString();//가져온 값 String값으로 형변환

                        answer = answer + counter+"="+ selectedtext + "`"; //답변 형식 만듬  예 -> 1=개  1=고양이

                        choice2Group.clearCheck();//라디오버튼 상태 초기화
                        clearAllViews();//모든 보기 숨기기
                        // The button text is the only marker that the last question is on screen;
                        // it is checked before counter moves, so the answer just appended is the
                        // last piece sent.
                        if(next.getText().toString().equals("완료")){ //버튼 이름 완료면.... == 마지막 문항까지 답변완료한 상태면
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute(); //db에 답변 데이터 insert 시작
                        }
                        else{
                            counter ++;//문항번호 +1
                            // With three questions, answering index 0 moves counter to 1;
                            // answering index 1 moves it to 2, which equals length-1, so the
                            // button becomes "완료" before question 2 is shown and the next valid
                            // press submits.
                            if(typeList.length-1==counter){//다음 문항이 마지막 문항이면..
                                next.setText("완료");//버튼이름을 완료로 바꿈
                            }
                            move();//다음 문항으로 이동
                        }
                    }

                }
                else if(isChoice2Image){//각 문항별로 같은 형태로 작성...

                    int radioButtonID = choice2ImageGroup.getCheckedRadioButtonId();
                    View radioButton = findViewById(radioButtonID);
                    int idx = choice2ImageGroup.indexOfChild(radioButton);
                    if(idx==-1){
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        RadioButton r = (RadioButton) choice2ImageGroup.getChildAt(idx);
                        String selectedtext = r.getText().toString();
                        answer = answer + counter+"="+ selectedtext + "`";
                        choice2ImageGroup.clearCheck();
                        clearAllViews();
                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }
                }
                else if(isChoice3){
                    int radioButtonID = choice3Group.getCheckedRadioButtonId();
                    View radioButton = findViewById(radioButtonID);
                    int idx = choice3Group.indexOfChild(radioButton);
                    if(idx==-1){
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        RadioButton r = (RadioButton) choice3Group.getChildAt(idx);
                        String selectedtext = r.getText().toString();
                        answer = answer + counter+"="+ selectedtext + "`";
                        choice3Group.clearCheck();
                        clearAllViews();
                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }
                }
                else if(isChoice3Image){
                    int radioButtonID = choice3ImageGroup.getCheckedRadioButtonId();
                    View radioButton = findViewById(radioButtonID);
                    int idx = choice3ImageGroup.indexOfChild(radioButton);
                    if(idx==-1){
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        RadioButton r = (RadioButton) choice3ImageGroup.getChildAt(idx);
                        String selectedtext = r.getText().toString();
                        answer = answer + counter+"="+ selectedtext + "`";
                        choice3ImageGroup.clearCheck();
                        clearAllViews();

                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }
                }
                else if(isChoice4){
                    int radioButtonID = choice4Group.getCheckedRadioButtonId();
                    View radioButton = findViewById(radioButtonID);
                    int idx = choice4Group.indexOfChild(radioButton);
                    if(idx==-1){
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        RadioButton r = (RadioButton) choice4Group.getChildAt(idx);
                        String selectedtext = r.getText().toString();
                        answer = answer + counter+"="+ selectedtext + "`";
                        choice4Group.clearCheck();
                        clearAllViews();
                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }
                }
                else if(isChoice4Image){
                    int radioButtonID = choice4ImageGroup.getCheckedRadioButtonId();
                    View radioButton = findViewById(radioButtonID);
                    int idx = choice4ImageGroup.indexOfChild(radioButton);
                    if(idx==-1){
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        RadioButton r = (RadioButton) choice4ImageGroup.getChildAt(idx);
                        String selectedtext = r.getText().toString();
                        answer = answer + counter+"="+ selectedtext + "`";
                        choice4ImageGroup.clearCheck();
                        clearAllViews();
                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }
                }
                else if(isText){
                    // Single-line text answers are required: an empty field only shows a toast and
                    // leaves counter and answer as they were.
                    EditText txt = (EditText) findViewById(R.id.txt);
                    if(txt.getText().toString().equals("")||txt.getText().toString()==null){
                        Toast.makeText(SurveyQuestion.this, "답변을 작성해주세요",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Concatenating the Editable uses its toString, so the text goes into
                        // answer as typed.
                        answer = answer + counter+"="+ txt.getText() + "`";
                        clearAllViews();
                        if(next.getText().toString().equals("완료")){
                            Log.e("asdf", answer);
                            new CreateNewProduct().execute();
                        }
                        else{
                            counter ++;
                            if(typeList.length-1==counter){
                                next.setText("완료");
                            }
                            move();
                        }
                    }


                }else{//여기 text-multi문항
                    // This branch runs whenever none of the seven flags above is set, which is how
                    // text_multi questions are handled.
                    EditText txt = (EditText) findViewById(R.id.txt_multi);
                    String an;
                    if(txt.getText().toString().equals("")||txt.getText().toString()==null){
                        // Multi-line answers are optional: an empty field is recorded as the
                        // placeholder "답변 없음", so every question still gets a piece in answer.
                        an = "답변 없음";
                    }
                    else{
                        an = txt.getText().toString();
                    }

                    answer = answer+ counter+"="+ an + "`";
                    clearAllViews();
                    if(next.getText().toString().equals("완료")){
                        Log.e("asdf", answer);
                        new CreateNewProduct().execute();
                    }
                    else{
                        counter ++;
                        if(typeList.length-1==counter){
                            next.setText("완료");
                        }
                        move();
                    }


                }
            }
        });

        new ReadFile2().execute();//문항및 답변 목록 읽어옴
    }

    /**
     * Picks the show method from typeList[counter] by exact, case-sensitive match; a type not in
     * the list shows no layout and sets no flag. Callers run clearAllViews first, so only the new
     * layout is visible.
     */
    public void move(){//현재 문항 타입에 맞는 보기를 보여줌 (choice2 == 이지선다, choice2_image == 이지선다 이지만 보기가 그림임. 등등....)

        if(typeList[counter].equals("choice2")){
            showChoice2(); //이지선다형 텍스트 보여줌
        }
        else if(typeList[counter].equals("choice3")){
            showChoice3();
        }
        else if(typeList[counter].equals("choice4")){
            showChoice4();
        }
        else if(typeList[counter].equals("text")){
            showText();
        }
        else if(typeList[counter].equals("choice3_image")){
            showChoice3_image();
        }
        else if(typeList[counter].equals("choice2_image")){
            showChoice2_image();
        }
        else if(typeList[counter].equals("choice4_image")){
            showChoice4_image();
        }
        else if(typeList[counter].equals("text_multi")){
            showTextMulti();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Fills the two option buttons from answerList[counter] split on '`'; the entry needs at least
     * two parts, e.g. "yes`no" gives "yes" and "no", and extra parts are ignored.
     */
    public void showChoice2(){//이지선다형 텍스트 보여줌
        isChoice2 = true;
        choice2.setVisibility(View.VISIBLE);//이지선다형 레이아웃 보이게 설정
        TextView question = (TextView) findViewById(R.id.choice2_question); //문항글 보이게 설정
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice2_btn1);//보기 1
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice2_btn2); //보기2
        String[] answer = answerList[counter].split("`");// 답변목록에서 현재문항번호에 해당하는것을 `로 나눔. (보기가 여러개임. 인데 한 문핟에 대한 값을 배열에 하나에 다 몰아넣음)
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);
        question.setText(questionList[counter]);//문제글 set
    }
    /**
     * Needs at least three '`'-separated parts in answerList[counter].
     */
    public void showChoice3(){ //세지선다형 보여줌 (위와 같음)
        isChoice3 = true;
        choice3.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.choice3_question);
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice3_btn1);
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice3_btn2);
        RadioButton choice3 = (RadioButton) findViewById(R.id.choice3_btn3);
        String[] answer = answerList[counter].split("`");
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);
        choice3.setText(answer[2]);
        question.setText(questionList[counter]);
    }
    /**
     * Needs at least four '`'-separated parts in answerList[counter].
     */
    public void showChoice4(){ //사지선다형 보여줌
        isChoice4 = true;
        choice4.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.choice4_question);
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice4_btn1);
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice4_btn2);
        RadioButton choice3 = (RadioButton) findViewById(R.id.choice4_btn3);
        RadioButton choice4 = (RadioButton) findViewById(R.id.choice4_btn4);
        String[] answer = answerList[counter].split("`");
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);
        choice3.setText(answer[2]);
        choice4.setText(answer[3]);
        question.setText(questionList[counter]);
    }

    /**
     * Focus is requested so the cursor lands in the answer field; text questions use no options,
     * so answerList[counter] is not read here.
     */
    public void showText(){ //텍스트문항 보여줌
        isText = true;
        text.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_question);
        EditText txt = (EditText) findViewById(R.id.txt);
        txt.setFocusableInTouchMode(true);
        txt.setFocusable(true);
        txt.requestFocus();
        question.setText(questionList[counter]);
    }

    /**
     * Same as showText but for the multi-line field, whose empty value the next button replaces
     * with a placeholder.
     */
    public void showTextMulti(){ //멀티라인 보여줌 (이하 같음)
        isTextMulti = true;
        textMulti.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_multi_question);
        EditText txt = (EditText) findViewById(R.id.txt_multi);
        txt.setFocusableInTouchMode(true);
        txt.setFocusable(true);
        txt.requestFocus();
        question.setText(questionList[counter]);
    }

    /**
     * Besides the labels, loads one picture per option from the survey folder's subfolder named
     * counter+1, because the folders are one-based while counter is zero-based: for counter 0 the
     * files are <pid>/1/1.jpg, <pid>/1/2.jpg and <pid>/1/3.jpg.
     */
    public void showChoice3_image(){
        choice3Image.setVisibility(View.VISIBLE);
        isChoice3Image=true;
        TextView question = (TextView) findViewById(R.id.choice3_image_question);
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice3_image_btn1);
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice3_image_btn2);
        RadioButton choice3 = (RadioButton) findViewById(R.id.choice3_image_btn3);
        String[] answer = answerList[counter].split("`");
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);
        choice3.setText(answer[2]);

        String newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator +(counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(newPath+"1.jpg");
        Drawable image2 = Drawable.createFromPath(newPath+"2.jpg");
        Drawable image3 = Drawable.createFromPath(newPath+"3.jpg");

        // setCompoundDrawables draws each drawable at the bounds already set on it, so every image
        // gets a 350×350 box before it is attached. createFromPath returns null when the file is
        // missing or cannot be decoded; that option then shows no image.
        if(image1 != null) image1.setBounds( 0, 0, 350, 350);
        // The drawable goes in the left slot, so each picture appears before its button's label.
        choice1.setCompoundDrawables( image1, null, null, null );
        if(image2 != null) image2.setBounds( 0, 0, 350, 350);
        choice2.setCompoundDrawables( image2, null, null, null );
        if(image3 != null) image3.setBounds( 0, 0, 350, 350);
        choice3.setCompoundDrawables( image3, null, null, null );

        question.setText(questionList[counter]);
    }

    /**
     * Two-option version of showChoice3_image, reading 1.jpg and 2.jpg from folder counter+1;
     * answerList[counter] needs at least two parts.
     */
    public void showChoice2_image(){
        isChoice2Image = true;
        choice2Image.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.choice2_image_question);
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice2_image_btn1);
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice2_image_btn2);
        String[] answer = answerList[counter].split("`");
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);

        String newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator +(counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(newPath+"1.jpg");
        Drawable image2 = Drawable.createFromPath(newPath+"2.jpg");

        if(image1 != null) image1.setBounds( 0, 0, 350, 350);
        choice1.setCompoundDrawables( image1, null, null, null );
        if(image2 != null) image2.setBounds( 0, 0, 350, 350);
        choice2.setCompoundDrawables( image2, null, null, null );

        question.setText(questionList[counter]);
    }

    /**
     * Four-option version of showChoice3_image, reading 1.jpg through 4.jpg from folder counter+1;
     * answerList[counter] needs at least four parts.
     */
    public void showChoice4_image(){
        isChoice4Image = true;
        choice4Image.setVisibility(View.VISIBLE);

        TextView question = (TextView) findViewById(R.id.choice4_image_question);
        RadioButton choice1 = (RadioButton) findViewById(R.id.choice4_image_btn1);
        RadioButton choice2 = (RadioButton) findViewById(R.id.choice4_image_btn2);
        RadioButton choice3 = (RadioButton) findViewById(R.id.choice4_image_btn3);
        RadioButton choice4 = (RadioButton) findViewById(R.id.choice4_image_btn4);
        String[] answer = answerList[counter].split("`");
        choice1.setText(answer[0]);
        choice2.setText(answer[1]);
        choice3.setText(answer[2]);
        choice4.setText(answer[3]);

        String newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator +(counter+1) + File.separator;
        Drawable image1 = Drawable.createFromPath(newPath+"1.jpg");
        Drawable image2 = Drawable.createFromPath(newPath+"2.jpg");
        Drawable image3 = Drawable.createFromPath(newPath+"3.jpg");
        Drawable image4 = Drawable.createFromPath(newPath+"4.jpg");

        if(image1 != null) image1.setBounds( 0, 0, 350, 350);
        choice1.setCompoundDrawables( image1, null, null, null );
        if(image2 != null) image2.setBounds( 0, 0, 350, 350);
        choice2.setCompoundDrawables( image2, null, null, null );
        if(image3 != null) image3.setBounds( 0, 0, 350, 350);
        choice3.setCompoundDrawables( image3, null, null, null );
        if(image4 != null) image4.setBounds( 0, 0, 350, 350);
        choice4.setCompoundDrawables( image4, null, null, null );

        question.setText(questionList[counter]);
    }
    /**
     * Hides every layout and resets every flag, so the next show method starts from a blank screen
     * and the next button follows no stale branch. Radio groups and text fields keep their state,
     * which is why the radio branches call clearCheck before this.
     */
    public void clearAllViews(){//모든 문항 레이아웃 숨기고 상태 초기화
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
     * Posts the collected answers together with a timestamp and the device's line number. When the
     * server confirms, it marks the survey done and closes the screen; otherwise it tells the user
     * and closes without marking it, so the survey can be taken again.
     */
    class CreateNewProduct extends AsyncTask<String, String, String> { //답변관련 내용 디비에 저장하기 위함
        /**
         * Copies taken in onPreExecute on the UI thread, so the background request uses the values
         * as they were when submission started.
         */
        String surveyId;
        String answerr;
        String phoneNum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            next.setEnabled(false);//전송 중에는 완료버튼을 다시 누를 수 없음
            surveyId = pid;
            answerr = answer;
        }

        protected String doInBackground(String... args) {
            // The timestamp uses the pattern yyyy/MM/dd HH:mm:ss in the device's default time
            // zone.
            long now = System.currentTimeMillis();
            Date date = new Date(now);      //타임 스탬프 구함. (~초 단위까지 나옴)
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //타임스탬프 형식 설정
            String strNow = sdfNow.format(date); //스트링으로 형변환


            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);//폰번호 가져오기
            // This local phoneNum shadows the field; only the field, written through
            // this.phoneNum, is sent.
            String phoneNum = telManager.getLine1Number();

            if(phoneNum== null){//폰번호가 디바이스에서 가져올 수 없으면
                this.phoneNum= "전화기능이 없어서 사용할 수 없습니다.";//그에 해당하는 문자열 대입
            }
            else{ //가져왔다면
                // A value such as "+8210..." becomes "010..."; numbers without "+82" pass through
                // unchanged.
                phoneNum = phoneNum.replace("+82", "0");//+82를 0으로 바꿈. (디바이스에서 전화번호 가져오면 +82부터 시작함은 ~.~)
                this.phoneNum = phoneNum; //폰번호 넣음
            }


            // Four fields are posted under the keys as they stand: the survey id, the whole answer
            // string, the phone value and the timestamp.
            List<NameValuePair> params = new ArrayList<NameValuePair>(); //디비에 보낼 내용들임.
            params.add(new BasicNameValuePair("name", surveyId));
            params.add(new BasicNameValuePair("mp49", answerr));
            params.add(new BasicNameValuePair("mp50", this.phoneNum));
            params.add(new BasicNameValuePair("mp40", strNow));
            // makeHttpRequest runs on this background thread, which keeps the network call off the
            // UI thread.
            JSONObject json = jsonParser.makeHttpRequest(url_create_product, "POST", params);


            try {
                // Only a success value of 1 returns "success", which lets onPostExecute write the
                // done flag.
                int success = json.getInt("success");
                if (success == 1) {
                    Log.e("asdf", "success");
                    return "success";
                } else {
                    Log.e("asdf", "failed");
                }
            } catch (
                    JSONException e) {
                Log.e("asdfasdfsadf", e.getLocalizedMessage());
                e.printStackTrace();
            }
            // Reached on any success value other than 1 or on a JSONException; null tells
            // onPostExecute that the answers were not stored.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if(file_url == null){//서버에 저장되지 않았으면
                Toast.makeText(SurveyQuestion.this, "답변을 보내지 못했습니다",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The marker goes into the preferences file "pref" under "s" plus the survey id, e.g.
            // pid "abc" gives the key "sabc".
            SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // This key is written only when the server reported success.
            editor.putString("s"+pid, "done");
            editor.commit();

            finish();
        }
    }


    /**
     * Reads type.txt, answer.txt and question.txt from the survey folder off the UI thread,
     * returning 0 on success and 1 when any read throws IOException; onPostExecute then shows the
     * starting question or closes the screen.
     */
    public class ReadFile2 extends AsyncTask<String, Void, Integer> { //파일에서 읽어오는 부분.
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;



            try {
                String newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator+ "type" + ".txt";
                FileInputStream fis = new FileInputStream(newPath);
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
                String temp = "";
                String strBuffer ="";
                while ((temp = bufferReader.readLine()) != null) { //한줄씩 읽어오기 시작.
                    // Lines are joined with no separator, so line breaks vanish: "choice2#"
                    // followed by "text" on the next line reads as "choice2#text", and questions
                    // are delimited only by '#'.
                    strBuffer = strBuffer + temp; //텍스트 한줄씩 strBuffer에 저장함
                }
                bufferReader.close();
                temp = strBuffer;
                // For example "choice2#text" gives {"choice2", "text"}; String.split drops
                // trailing empty strings, so a final '#' adds no entry.
                typeList = temp.replace("\ufeff", "").split("#");//ufeff제거함 & 문항과 답변이 #으로 구분되어있으므로 #을 기준으로 스트링을 나눔.
                //타입 리스트.



                newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator+ "answer" + ".txt";
                fis = new FileInputStream(newPath);
                bufferReader = new BufferedReader(new InputStreamReader(fis));
                temp = "";
                strBuffer ="";
                while ((temp = bufferReader.readLine()) != null) { //한줄씩 읽어오기 시작.
                    strBuffer = strBuffer + temp; //텍스트 한줄씩 strBuffer에 저장함
                }
                bufferReader.close();
                temp = strBuffer;
                // Positions must match typeList, so a text question still needs a slot here; an
                // empty slot such as the middle of "x`y##z`w" keeps the indexes aligned.
                answerList = temp.replace("\ufeff", "").split("#");//ufeff제거함 & 문항과 답변이 #으로 구분되어있으므로 #을 기준으로 스트링을 나눔.

                newPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.sodam"+File.separator+pid+ File.separator+ "question" + ".txt";
                fis = new FileInputStream(newPath);
                bufferReader = new BufferedReader(new InputStreamReader(fis));
                temp = "";
                strBuffer ="";
                while ((temp = bufferReader.readLine()) != null) { //한줄씩 읽어오기 시작.
                    strBuffer = strBuffer + temp; //텍스트 한줄씩 strBuffer에 저장함
                }
                bufferReader.close();
                temp = strBuffer;
                questionList = temp.replace("\ufeff", "").split("#");//ufeff제거함 & 문항과 답변이 #으로 구분되어있으므로 #을 기준으로 스트링을 나눔.
                // Logs each option list as read, one line per question.
                for(int i=0; i< answerList.length; i++){
                    Log.e("image", answerList[i]);
                }


            } catch (IOException e) {
                // On a missing or unreadable file the error is logged and onPostExecute closes the
                // screen, as the lists not yet read are still null.
                Log.e("Log", e.getLocalizedMessage());
                result = 1;
            }


            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Result 1 means a file was missing or unreadable, so the lists may be null and no
            // question can be shown.
            if(result == 1){//설문조사 파일을 읽지 못했으면
                Toast.makeText(SurveyQuestion.this, "설문조사 파일을 읽지 못했습니다",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // When the first question shown is the last one (always so for a survey with a single
            // question), the button starts as "완료", so that answer is submitted directly.
            if(typeList.length-1==counter){
                next.setText("완료");//시작 문항이 마지막 문항이면 (1 문항밖에 없는 설문조사 등) 다음 말고 완료버튼임
            }

            // Same dispatch as move(), done here because the lists exist only once doInBackground
            // has finished.
            if(typeList[counter].equals("choice2")){ //현재 보기 질문 이 이지선다 ... 이하 같음.
                showChoice2();
            }
            else if(typeList[counter].equals("choice3")){
                showChoice3();
            }
            else if(typeList[counter].equals("choice4")){
                showChoice4();
            }
            else if(typeList[counter].equals("text")){
                showText();
            }
            else if(typeList[counter].equals("choice3_image")){
                showChoice3_image();
            }
            else if(typeList[counter].equals("choice2_image")){
                showChoice2_image();
            }
            else if(typeList[counter].equals("choice4_image")){
                showChoice4_image();
            }
            else if(typeList[counter].equals("text_multi")){
                showTextMulti();
            }

        }
    }
}
