package com.jalsarix.sodam;

/**
 * Shows the sermon text, img/menu1/stext.txt of the newest data folder, as scrollable text.
 */
public class Text2_sermon extends Text2 {

	public Text2_sermon() {
		fileName = "stext.txt";
		title = "설교텍스트";
	}
}
