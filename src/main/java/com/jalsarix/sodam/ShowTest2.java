package com.jalsarix.sodam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sermon quiz, one question per screen. Question "counter" (absent = 0) comes from the data
 * folder's quiz/ files, each entry split by "#" as in the survey files: question.txt (the
 * questions), answer.txt (the choices, split by "`") and right.txt (the number of the right
 * choice, from 1). A tap opens AnswerTrueN2 or AnswerFalseN2, which come back with counter+1.
 * After the last question the .aaa markers of right answers are counted and AskToSend opens.
 */
public class ShowTest2 extends AppCompatActivity {
	String mp49, name;
	int counter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtest2);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Intent i = getIntent();
		mp49 = i.getStringExtra("mp49");
		name = i.getStringExtra("name");
		counter = i.getStringExtra("counter") == null ? 0 : Integer.parseInt(i.getStringExtra("counter"));

		String Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
				+ File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "quiz";
		String[] questionList, answerList, rightList;
		try {
			questionList = readList(Save_Path + "/question.txt");
			answerList = readList(Save_Path + "/answer.txt");
			rightList = readList(Save_Path + "/right.txt");
		} catch (IOException e) {
			Toast.makeText(this, "퀴즈가 없습니다.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		if (counter >= questionList.length) {
			// 맞힌 문제마다 AnswerTrueN2가 남긴 .aaa 파일 수가 점수
			String[] marks = new File(Save_Path).list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String fileName) {
					return fileName.endsWith(".aaa");
				}
			});
			Intent intent = new Intent(ShowTest2.this, AskToSend.class);
			intent.putExtra("counter", "" + questionList.length);
			intent.putExtra("ss46", "" + marks.length);
			intent.putExtra("mp49", mp49);
			intent.putExtra("namee", GetNewJoobo.mostRecentDate);
			startActivity(intent);
			finish();
			return;
		}

		setTitle(name + " " + (counter + 1) + "/" + questionList.length);
		((TextView) findViewById(R.id.question)).setText((counter + 1) + ". " + questionList[counter]);
		LinearLayout choices = (LinearLayout) findViewById(R.id.choices);
		String[] answer = answerList[counter].split("`");
		int right = Integer.parseInt(rightList[counter]);
		for (int k = 0; k < answer.length; k++) {
			Button button = new Button(this);
			button.setText(answer[k]);
			final boolean isRight = k + 1 == right;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ShowTest2.this, isRight ? AnswerTrueN2.class : AnswerFalseN2.class);
					// number names this question's marker: AnswerTrueN2 writes <number-1>.aaa
					intent.putExtra("number", "" + (counter + 1));
					intent.putExtra("mp49", mp49);
					intent.putExtra("name", name);
					intent.putExtra("counter", "" + counter);
					startActivity(intent);
					finish();
				}
			});
			choices.addView(button);
		}
	}

	/** Reads a quiz file with its lines joined and splits it at "#", trimming each entry. */
	String[] readList(String path) throws IOException {
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		String temp, strBuffer = "";
		while ((temp = bufferReader.readLine()) != null) {
			strBuffer = strBuffer + temp;
		}
		bufferReader.close();
		String[] list = strBuffer.replace("\ufeff", "").split("#");
		for (int k = 0; k < list.length; k++) {
			list[k] = list[k].trim();
		}
		return list;
	}
}
