/*
 * Holds the int message codes named AOT_MSG_IM2UI_, grouped by prefix into hexadecimal ranges
 * between 0x6993 and 0x6c57. The class has no methods or state. Each field is a static final int
 * set from a literal, so it is a compile-time constant that javac copies into any code that reads
 * it. Changing a value therefore means recompiling every user of it. All values in the class are
 * distinct, and a new code should not reuse one.
 */
package cn.calnotra.im.constant;

public class AotImCmdConstant {
	/**
	 * The first five codes lie in 0x69f8 to 0x69fc but are not declared in value order. FORCE_OUT
	 * is 0x69f8 though it comes third, so go by the literal rather than the position when adding a
	 * neighbour.
	 */
	public static final int	 AOT_MSG_IM2UI_IM_REG_ERR 						= 0x69f9;
	public static final int	 AOT_MSG_IM2UI_IM_REG_OK 						= 0x69fa;
	public static final int	 AOT_MSG_IM2UI_FORCE_OUT 						= 0x69f8;
	public static final int	 AOT_MSG_IM2UI_IM_DISCNNT				 		= 0x69fb;
	public static final int	 AOT_MSG_IM2UI_FS_REG2DB_RET 					= 0x69fc;
	
	
	/**
	 * The LGS codes run from 0x6993 to 0x6999. GET_BUDDY_LIST takes 0x6999 and
	 * GET_TRIBE_MEMBER_LIST takes 0x6998, the reverse of their order here.
	 */
	public static final int	 AOT_MSG_IM2UI_LGS_CONNECTION_ERR 				= 0x6993;
	public static final int	 AOT_MSG_IM2UI_LGS_GET_CONFIG 					= 0x6994;
	public static final int	 AOT_MSG_IM2UI_LGS_GET_NBR 						= 0x6995;
    public static final int	 AOT_MSG_IM2UI_LGS_AUTH 						= 0x6996;
    public static final int	 AOT_MSG_IM2UI_LGS_GET_USERDATA 				= 0x6997;
    public static final int	 AOT_MSG_IM2UI_LGS_GET_BUDDY_LIST 				= 0x6999;
    public static final int	 AOT_MSG_IM2UI_LGS_GET_TRIBE_MEMBER_LIST 		= 0x6998;
    
    /**
     * GET_TRIBE_LIST is 0x6c0c, which lies outside the 0x6993 to 0x6999 LGS block and above the
     * FEATURE block that ends at 0x6c09.
     */
    public static final int	 AOT_MSG_IM2UI_LGS_GET_TRIBE_LIST 		    	= 0x6c0c;
	
	/**
	 * The three USERDEF_MSG codes occupy 0x6a5d to 0x6a5f, declared as EBM 0x6a5f, T2T 0x6a5d and
	 * TBM 0x6a5e.
	 */
	public static final int	 AOT_MSG_IM2UI_EBM_USERDEF_MSG 					= 0x6a5f;
	public static final int	 AOT_MSG_IM2UI_T2T_USERDEF_MSG 					= 0x6a5d;
	public static final int	 AOT_MSG_IM2UI_TBM_USERDEF_MSG 					= 0x6a5e;
	
	/**
	 * From here through TRIBE_LIST_OFFLINE_MSG the codes climb one by one from 0x6a60 to 0x6a7b
	 * with no gaps, so any value placed inside this run would collide with an existing code.
	 */
	public static final int	 AOT_MSG_IM2UI_BUDDY_ONLINE_LIST 				= 0x6a60;
	public static final int	 AOT_MSG_IM2UI_ENT_ONLINE_LIST	 		 		= 0x6a61;
	public static final int	 AOT_MSG_IM2UI_BUDDY_STATUS_CHANGE_LIST 		= 0x6a62;
	public static final int	 AOT_MSG_IM2UI_ENT_STATUS_CHANGE_LIST	 		= 0x6a63;
	
	public static final int	 AOT_MSG_IM2UI_DEL_BUDDY 						= 0x6a64;
	public static final int	 AOT_MSG_IM2UI_SYS_ENT_BROADCAST_MSG 			= 0x6a65;
	public static final int	 AOT_MSG_IM2UI_SYS_TRIBE_BROADCAST_MSG 			= 0x6a66;
	public static final int	 AOT_MSG_IM2UI_SYS_MULTICAST_MSG	 		   	= 0x6a67;
	
	public static final int	 AOT_MSG_IM2UI_SYS_BROADCAST_MSG	 		   	= 0x6a68;
	
	public static final int	 AOT_MSG_IM2UI_MY_DEVICE_ONLINE_LIST	 		= 0x6a69;
	public static final int	 AOT_MSG_IM2UI_USERLIST_ONLINE_LIST	 		    = 0x6a6a;
	public static final int	 AOT_MSG_IM2UI_MY_DEVICE_STATUS_CHANGE_LIST = 0x6a6b;
	public static final int	 AOT_MSG_IM2UI_MY_DEVICE_TODEVICE_MSG       = 0x6a6c;
	
	public static final int	 AOT_MSG_IM2UI_NOTIFY_USER_STAUS_LIST_CHANGE = 0x6a6d;
	
	public static final int	 AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_T2T_LOCAL_MSG_KEY = 0x6a6e;
	public static final int	 AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_TBM_LOCAL_MSG_KEY = 0x6a6f;
	public static final int	 AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_EBM_LOCAL_MSG_KEY = 0x6a70;
	
	public static final int  AOT_MSG_IM2UI_MQUES_GET_RECENT_CONTACTS_BUDDYLIST_RET = 0x6a71;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_BUDDYLIST_LAST_SYNC_MSG   = 0x6a72;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG     = 0x6a73;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG_FINISHED = 0x6a74;
	
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_BUDDY_SYNC_MSG         = 0x6a75;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_LAST_SYNC_MSG = 0x6a76;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_SYNC_MSG        = 0x6a77;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_OFFLINE_MSG        = 0x6a78;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_TRIBE_LIST_LAST_SYNC_MSG = 0x6a79;
	
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_TRIBE_SYNC_MSG        = 0x6a7a;
	public static final int  AOT_MSG_IM2UI_MQUES_SEND_TRIBE_LIST_OFFLINE_MSG        = 0x6a7b;
	
	/**
	 * Each chat kind pairs an incoming-message code with a _RET code. 0x6ac2/0x6ac3 and
	 * 0x6b8c/0x6b8d are adjacent, while the group pair 0x6b27/0x6b29 skips one value.
	 */
	public static final int	 AOT_MSG_IM2UI_A2A_MSG 		       				   = 0x6ac2;
	public static final int	 AOT_MSG_IM2UI_SEND_SINGLE_CHAT_MSG_RET	           = 0x6ac3;
	
	public static final int	 AOT_MSG_IM2UI_GROUP_MSG 		       				   = 0x6b27;
	public static final int	 AOT_MSG_IM2UI_SEND_TRIBE_CHAT_MSG_RET	           = 0x6b29;
	
	
	
	
	public static final int	 AOT_MSG_IM2UI_DEPARTGROUP_MSG 		       = 0x6b8c;
	public static final int	 AOT_MSG_IM2UI_SEND_ENT_CHAT_MSG_RET	   = 0x6b8d;
	
	/**
	 * final static is the same modifier set as static final, so these are compile-time constants
	 * like the rest. The D2D pair is 0x6c56 and 0x6c57.
	 */
	public final static int	 AOT_MSG_IM2UI_D2D_CHAT_RECV_MSG		   = 0x6c56;
	public final static int	 AOT_MSG_IM2UI_D2D_CHAT_SEND_MSG_RET	   = 0x6c57;

/**
 * The FEATURE codes fill 0x6bf1 to 0x6c09 with one value each. Two neighbouring pairs are declared
 * swapped: DEL_BUDDY_TO_DB 0x6bfd comes before ADD_BUDDY_TO_DB 0x6bfc, and EXIT_TEMP_TRIBE 0x6c01
 * before ADD_MEMBER_TO_TEMP_TRIBE 0x6c00.
 */
public final static int	 AOT_MSG_IM2UI_FEATURE_CHANGE_TATA_INFO	   					= 0x6bf1;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_BUDDY_INFO	   					= 0x6bf2;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_ACCOUNT_BALANCE	   				= 0x6bf3;
public final static int	 AOT_MSG_IM2UI_FEATURE_CHANGE_BUDDY_MEMO	  				= 0x6bf4;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_USER_INFO	   					= 0x6bf5;
    
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_SRV_NOTIFY_MSG	   				= 0x6bf6;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_TRIBE_INFO	   					= 0x6bf7;
public final static int	 AOT_MSG_IM2UI_FEATURE_ADD_BUDDY_GROUP	                    = 0x6bf8;

public final static int	 AOT_MSG_IM2UI_FEATURE_CHANGE_BUDDY_GROUP	                = 0x6bf9;
public final static int	 AOT_MSG_IM2UI_FEATURE_DELETE_BUDDY_GROUP	                = 0x6bfa;
public final static int	 AOT_MSG_IM2UI_FEATURE_MOVE_BUDDY_TO_GROUP	                = 0x6bfb;
public final static int	 AOT_MSG_IM2UI_FEATURE_DEL_BUDDY_TO_DB	                    = 0x6bfd;

public final static int	 AOT_MSG_IM2UI_FEATURE_ADD_BUDDY_TO_DB	                    = 0x6bfc;
public final static int	 AOT_MSG_IM2UI_FEATURE_CREATE_TEMP_TRIBE	                = 0x6bfe;
public final static int	 AOT_MSG_IM2UI_FEATURE_CHANGE_TEMP_TRIBE_NAME	                = 0x6bff;


public final static int	 AOT_MSG_IM2UI_FEATURE_EXIT_TEMP_TRIBE	   					= 0x6c01;
public final static int	 AOT_MSG_IM2UI_FEATURE_ADD_MEMBER_TO_TEMP_TRIBE	        = 0x6c00;

public final static int	 AOT_MSG_IM2UI_FEATURE_CREATE_TRIBE	                        = 0x6c02;
public final static int	 AOT_MSG_IM2UI_FEATURE_ADD_MEMBER_TO_TRIBE	                = 0x6c03;
public final static int	 AOT_MSG_IM2UI_FEATURE_DELETE_TRIBE	                        = 0x6c04;
public final static int	 AOT_MSG_IM2UI_FEATURE_SET_TRIBE_MEMBER_POWER	            = 0x6c05;

public final static int	 AOT_MSG_IM2UI_FEATURE_DEL_TRIBE_MEMBER	   					= 0x6c06;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_TRIBE_MEMBER_LIST	            = 0x6c07;
public final static int	 AOT_MSG_IM2UI_FEATURE_GET_BUDDY_LIST	                    = 0x6c08;
public final static int	 AOT_MSG_IM2UI_FEATURE_CHANGE_GROUP	                        = 0x6c09;

}
