/*
 * Lets the user send a quiz score by SMS. onCreate reads the question count, the number of right
 * answers, and a name whose first eight characters hold year, month and day. It prefills the phone
 * and name fields from the "PREF" preferences and computes a percentage. Pressing send saves the
 * three fields back to "PREF", then texts the score to the main number and, if one is filled in,
 * to the extra number.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AskToSend extends AppCompatActivity {
    String counter,mp49,rightCount,namee,year,month,date,testName;
    EditText phoneNum,extraPhoneNum,name1;
    Button send;
    TextView text5;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asktosend2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("설교퀴즈 결과 점수보내기");
        // Asks for the soft keyboard to be shown whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Intent i = getIntent();
        counter = i.getStringExtra("counter");
        mp49 = i.getStringExtra("mp49");
        // The "ss46" extra is the number of right answers.
        rightCount = i.getStringExtra("ss46");
        namee = i.getStringExtra("namee");

        // namee needs at least eight characters or substring throws; e.g. "12345678" gives year
        // "1234", month "56" and date "78".
        year = namee.substring(0, 4);
        month = namee.substring(4, 6);
        date = namee.substring(6, 8);
        testName = "지난주 ";;

        SharedPreferences sharedPref = getSharedPreferences("PREF",MODE_PRIVATE);
        // "nil" marks a value never saved, and those fields are left empty.
        String toPhone = sharedPref.getString("toPhone","nil");
        String extraPhone = sharedPref.getString("extraPhone","nil");
        String name = sharedPref.getString("name","nil");

        send = (Button)findViewById(R.id.send);
        phoneNum = (EditText)findViewById(R.id.phoneNum);
        extraPhoneNum = (EditText)findViewById(R.id.extraPhoneNum);

        name1 = (EditText)findViewById(R.id.name);

        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNum.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        extraPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        extraPhoneNum.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        name1.setInputType(InputType.TYPE_CLASS_TEXT);
        name1.setImeOptions(EditorInfo.IME_ACTION_DONE);

        name1 = (EditText)findViewById(R.id.name);

        if(!toPhone.equals("nil")){
            phoneNum.setText(toPhone);
        }
        if(!extraPhone.equals("nil")){
            extraPhoneNum.setText(extraPhone);
        }
        if(!name.equals("nil")){
            name1.setText(name);
        }

        // Integer percentage with truncation: 7 right out of 9 gives 700/9 = 77. A counter of "0"
        // throws ArithmeticException. The value is fixed here, before any click.
        int percent = (Integer.parseInt(rightCount)*100)/Integer.parseInt(counter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are saved before the checks below, so even an empty phone number is
                // stored for next time.
                SharedPreferences sharedPref = getSharedPreferences("PREF",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("toPhone",phoneNum.getText().toString());
                editor.putString("extraPhone",extraPhoneNum.getText().toString());
                editor.putString("name",name1.getText().toString());
                editor.commit();

                String name = name1.getText().toString();
                if(name.equals("")){
                    // A blank name is replaced by a default in the message, but the blank is what
                    // was saved.
                    name = "아무개";
                }
                // an empty number is refused by the SMS manager
                if(phoneNum.getText().toString().equals("")){
                    Toast.makeText(AskToSend.this, "전화번호를 입력해주세요", Toast.LENGTH_SHORT).show();
                    return;
                }
                // sendSMS calls finish, yet the second send below still runs because finish does
                // not stop this handler.
                sendSMS(phoneNum.getText().toString(), year+"년"+month+"월 "+date+"일  설교퀴즈문제에서 "+name+"님이 "+percent+"점으로 통과했습니다.");
                if(!extraPhoneNum.getText().toString().equals("")){
                    sendSMS(extraPhoneNum.getText().toString(), year + "년 "+ month+"월 "+date +"일  설교퀴즈문제에서 "+name+"님이 "+percent+"점으로 통과했습니다.");
                }

            }
        });



    }

    /**
     * Sends without sent or delivery intents, so the toast appears whatever the outcome, and then
     * the screen is closed.
     */
    public void sendSMS(String smsNumber, String smsText){
        SmsManager mSmsManager = SmsManager.getDefault();
        mSmsManager.sendTextMessage(smsNumber, null, smsText, null, null);
        Toast.makeText(getBaseContext(), "점수를 발송했습니다!!",
                Toast.LENGTH_SHORT).show();
finish();

    }
    public void sendSMS1(String smsNumber, String smsText){
        SmsManager mSmsManager = SmsManager.getDefault();
        mSmsManager.sendTextMessage(smsNumber, null, smsText, null, null);
        Toast.makeText(getBaseContext(), "점수를 발송했습니다!!",
                Toast.LENGTH_SHORT).show();
        finish();

    }

}
