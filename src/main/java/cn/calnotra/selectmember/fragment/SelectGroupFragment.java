package cn.calnotra.selectmember.fragment;

/**
 * The picker page of groups.
 */
public class SelectGroupFragment extends SupportSelectFragment {
}
