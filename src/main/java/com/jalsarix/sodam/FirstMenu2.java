/*
 * Shows the start menu. It sizes the top, bottom and main images and the first three buttons as
 * fractions of the screen, and wires five buttons to open MainActivity2 with a tabNum extra naming
 * the tab to show. The back key is intercepted, so leaving needs a confirmation.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class FirstMenu2 extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstmenu_new);
        ImageView mainImage = (ImageView) findViewById(R.id.topImage);
        // The arguments are fractions of screen height, then width; 0.1 and 1 give a full-width
        // strip a tenth of the screen tall.
        setNewFrame(mainImage, 0.1, 1);
        ImageView mainImage2 = (ImageView) findViewById(R.id.bottomImage);
        setNewFrame(mainImage2, 0.1, 1);

        ImageView mainImage3 = (ImageView) findViewById(R.id.mainImage);
        setNewFrame(mainImage3, 0.35, 1);

        Button btn_1 = (Button) findViewById(R.id.btn1);
        Button btn_2 = (Button) findViewById(R.id.btn2);
        Button btn_3 = (Button) findViewById(R.id.btn3);

        // These take three equal thirds of the width. btn_4 and btn_5 are not resized and keep
        // their layout size.
        setNewFrame(btn_1, 0.15, 0.33333);
        setNewFrame(btn_2, 0.15, 0.33333);
        setNewFrame(btn_3, 0.15, 0.33333);
        Button btn_4 = (Button) findViewById(R.id.btn4);
        Button btn_5 = (Button) findViewById(R.id.btn5);

        // tabNum by button: btn_1 sends 1, btn_2 sends 3, btn_3 sends 4, btn_4 sends 0 and btn_5
        // sends 2, so the tab index does not follow the button number.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity2.class);
                i.putExtra("tabNum", "1");
                startActivity(i);

            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity2.class);
                i.putExtra("tabNum", "3");
                startActivity(i);

            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity2.class);
                i.putExtra("tabNum", "4");
                startActivity(i);

            }
        });
        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity2.class);
                i.putExtra("tabNum", "0");
                startActivity(i);

            }
        });
        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity2.class);
                i.putExtra("tabNum", "2");
                startActivity(i);

            }
        });

    }

    // Sizes the view as fractions of the screen height and width
    public void setNewFrame(View view, double height, double width) {
        // The view must already carry layout params from the inflated layout. Each fraction is
        // applied to the full display size and truncated by the int cast: a width of 1080 times
        // 0.33333 gives 359.996, which is stored as 359.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int h = getResources().getDisplayMetrics().heightPixels;
        int w = getResources().getDisplayMetrics().widthPixels;
        int newHeight = (int) (h * height);
        int newWidth = (int) (w * width);
        params.height = newHeight;
        params.width = newWidth;
        view.setLayoutParams(params);

    }

    /**
     * Back no longer closes the screen directly; it goes through confirmExit.
     */
    @Override
    public void onBackPressed(){
        confirmExit();
    }


    /**
     * Only the yes button finishes this activity; no dismisses the dialog and stays on the menu.
     */
    public void confirmExit()
    {
        new AlertDialog.Builder(this)
                .setTitle("해솔의원")
                .setMessage("종료하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FirstMenu2.this.finish();
                    }
                })
                .setNegativeButton("아니오", null)
                .show();
    }




}
