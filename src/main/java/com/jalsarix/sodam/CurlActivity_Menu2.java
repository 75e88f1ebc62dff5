package com.jalsarix.sodam;

import java.io.File;

/** The book viewer for CurlActivity_Orgbook12's folder D/<mostRecentDate>/image/<mp_50>. */
public class CurlActivity_Menu2 extends CurlActivity_Menu {
	@Override
	String folder(String mp50) {
		return super.folder(GetNewJoobo.mostRecentDate + File.separator + "image" + File.separator + mp50);
	}
}
