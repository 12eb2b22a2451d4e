package it.evmerel.messinachannel.util;

import java.text.SimpleDateFormat;

// Date formats of the home list cells and of the post screen
public class DateUtil {

	public static final SimpleDateFormat postDateMainListItemFormat = new SimpleDateFormat("dd/MM/yyyy");

	public static final SimpleDateFormat postDateTitleFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm");

}
