/*
 * Holds int codes for user-defined client messages. Most are written as a base plus an offset, so
 * each value is a constant expression that javac folds at compile time. The d2d codes count up
 * from 0x9dd6 and the prot codes from 0x5612, while a few video and file codes use literals or
 * another base. The class has no methods or state.
 */
package cn.calnotra.im.constant;

public class AotImDefCmdConstant {

	/**
	 * viewed is offset 0 of the d2d block, and the others add 0x01 through 0x12. Each offset is
	 * used once, so 0x9dd6 to 0x9de8 is fully taken.
	 */
	public final static int e_client_userdef_code_new_d2d_msg_viewed = 0x9dd6;
	
	public final static int	 e_client_userdef_code_new_d2d_add_buddy_ret									   = 0x9dd6+0x01;
	public final static int	 e_client_userdef_code_new_d2d_delete_buddy										   = 0x9dd6+0x02; 
	public final static int	 e_client_userdef_code_new_d2d_join_tribe_ret			                           = 0x9dd6+0x03;
	public final static int	 e_client_userdef_code_new_d2d_add_member_to_temp_tribe				               = 0x9dd6+0x04;
	
	public final static int	 e_client_userdef_code_new_d2d_create_tribe_ret 				 		           = 0x9dd6+0x05;
	public final static int	 e_client_userdef_code_new_d2d_delete_tribe_member						           = 0x9dd6+0x06;
	public final static int	 e_client_userdef_code_new_d2d_quit_tribe				                           = 0x9dd6+0x07;
	public final static int	 e_client_userdef_code_new_d2d_delete_tribe						                   = 0x9dd6+0x08;
	public final static int	 e_client_userdef_code_new_d2d_quit_temp_tribe						               = 0x9dd6+0x09;
	public final static int	 e_client_userdef_code_new_d2d_change_tribe_member_pow  				               = 0x9dd6+0x0a;
	public final static int	 e_client_userdef_code_new_d2d_create_temp_tribe_ret  				               = 0x9dd6+0x0b;
	/**
	 * Offsets here are not in declaration order: create_friendgroup is 0x9dd6+0x0c = 0x9de2,
	 * delete_friendgroup is 0x0e = 0x9de4 and modify_group is 0x12 = 0x9de8. Offsets 0x0d and 0x0f
	 * are declared further down.
	 */
	public final static int	 e_client_userdef_code_new_d2d_create_friendgroup						           = 0x9dd6+0x0c;
	public final static int	 e_client_userdef_code_new_d2d_delete_friendgroup						           = 0x9dd6+0x0e;
	public final static int	 e_client_userdef_code_new_d2d_modify_group						                   = 0x9dd6+0x12;
	

	public final static int	 e_client_userdef_code_new_d2d_modify_friendgroupname						       = 0x9dd6+0x0d;
	public final static int	 e_client_userdef_code_new_d2d_move_friendgroup						               = 0x9dd6+0x0f;
	public final static int	 e_client_userdef_code_new_d2d_offline_file_trans						           = 0x9dd6+0x10;
	public final static int	 e_client_userdef_code_new_d2d_video_message						               = 0x9dd6+0x11; 
	
	/**
	 * These three video codes are plain literals outside the d2d block: t2t 0x9cae, ebm 0x9d0d and
	 * tbm 0x9d72.
	 */
	public final static int	 e_client_userdef_code_new_tbm_video_message						               = 0x9d72;
	public final static int	 e_client_userdef_code_new_t2t_video_message						               = 0x9cae;
	public final static int	 e_client_userdef_code_new_ebm_video_message						               = 0x9d0d;

	/**
	 * The prot codes add a run of +1 terms to 0x5612, so the number of terms is the offset; for
	 * example add_buddy_ret is 0x5613.
	 */
	public final static int	e_client_userdef_prot_code_add_buddy_invite						                   = 0x5612; 
	public final static int	e_client_userdef_prot_code_add_buddy_ret						                   = 0x5612+1; 
	
	/**
	 * can_i_join has three +1 terms (0x5615) and can_you_join has two (0x5614), so the lower value
	 * is declared second.
	 */
	public final static int	e_client_userdef_prot_code_can_i_join_to_tribe						               = 0x5612+1+1+1; 
	public final static int	e_client_userdef_prot_code_can_you_join_to_tribe					                   = 0x5612+1+1; 
	
	public final static int	e_client_userdef_prot_code_join_to_tribe_ret					                       = 0x5612+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_tribe_add_new_member					                  = 0x5612+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_notify_tribe_del_member					               = 0x5612+1+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_notify_exit_tribe					                   = 0x5612+1+1+1+1+1+1+1; 
	
	public final static int	e_client_userdef_prot_code_notify_dissolve_tribe				                 = 0x5612+1+1+1+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_notify_tribe_update_notice_msg			                 = 0x5612+1+1+1+1+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_notify_tribe_change_member_power		              = 0x5612+1+1+1+1+1+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_notify_tribe_transfer_power			              = 0x5612+1+1+1+1+1+1+1+1+1+1+1; 
	
	public final static int	e_client_userdef_prot_code_video_meeting_invite		                               = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1; 
	public final static int	e_client_userdef_prot_code_video_meeting_ret			                             = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1+1; 
    
	public final static int	e_client_userdef_prot_code_chatroom_notify_member_info			                  = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1+1+1; 
	/**
	 * These three add a further 16, 9 or 15 to fourteen +1 terms. That gives ent_send_file
	 * 0x5612+30 = 0x5630, exchange_user_person_data 0x5629 and tribe_send_file 0x562f.
	 */
	public final static int	e_client_userdef_prot_code_ent_send_file			                                 = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1+1+1+16; 
	public final static int	e_client_userdef_prot_code_exchange_user_person_data		                           = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1+1+1+9; 
	public final static int	e_client_userdef_prot_code_tribe_send_file		                                   = 0x5612+1+1+1+1+1+1+1+1+1+1+1+1+1+1+15; 
	
	
    /**
     * online_file_trans folds to 0x9c3f+0x08 = 0x9c47. send_offlinefile is the literal 0x9cac, two
     * below the t2t video code.
     */
    public final static int	e_client_userdef_prot_code_online_file_trans					                   = 0x9c3f+0x08;
    public final static int	e_client_userdef_prot_code_send_offlinefile 									   = 0x9cac; 
}
