package cn.calnotra.bean;

/**
 * The title a page of the member picker posts when it shows.
 */
public enum SelectUserTitle {
	SELECT_DISCUSSION_TITLE, SELECT_UNIT_TITLE
}
