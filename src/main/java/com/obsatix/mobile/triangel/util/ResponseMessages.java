/*
 * Turns a numeric server response code into a short on-screen message. Each listed code shows a
 * Toast with a matching string resource, and code 111 hands off to NetworkUtils. Any other code
 * shows nothing. The codes fall into blocks by their leading digits, and the string names in each
 * block share a prefix such as login_, user_, wish_, visitor_, images_, collection_ or friends_.
 * Success and failure codes are mixed in each block, so callers can route every response through
 * this one method.
 */
package com.obsatix.mobile.triangel.util;

import android.content.Context;
import android.widget.Toast;

import com.obsatix.mobile.triangel.R;

public class ResponseMessages {

	/**
	 * Must run on a thread that can show a Toast, because every branch except 111 and default
	 * shows one at once with LENGTH_SHORT. The Context is used only to resolve the string and to
	 * host the Toast or the network error.
	 */
	public static void showResponseMessage(Context activity, int code) {
		// Codes are matched exactly, with no range check. A code inside a block's range that is
		// not listed, such as 111019 or 131002, goes to default and gives no feedback.
		switch (code) {
		// Codes 111001 to 111020 use login_ strings. Example: passing 111017 briefly shows
		// login_user_password_not_match.
		case 111001:
			Toast.makeText(activity, R.string.login_params_error, Toast.LENGTH_SHORT).show();
			break;
		case 111002:
			Toast.makeText(activity, R.string.login_ver_code_not_match, Toast.LENGTH_SHORT).show();
			break;
		case 111003:
			Toast.makeText(activity, R.string.login_phone_has_register, Toast.LENGTH_SHORT).show();
			break;
		case 111004:
			Toast.makeText(activity, R.string.login_phone_register_success, Toast.LENGTH_SHORT).show();
			break;
		case 111005:
			Toast.makeText(activity, R.string.login_phone_register_fail, Toast.LENGTH_SHORT).show();
			break;
		case 111006:
			Toast.makeText(activity, R.string.login_phone_format_error, Toast.LENGTH_SHORT).show();
			break;
		case 111007:
			Toast.makeText(activity, R.string.login_ver_code_too_short, Toast.LENGTH_SHORT).show();
			break;
		case 111008:
			Toast.makeText(activity, R.string.login_ver_code_too_many, Toast.LENGTH_SHORT).show();
			break;
		case 111009:
			Toast.makeText(activity, R.string.login_ver_code_update_error, Toast.LENGTH_SHORT).show();
			break;
		case 111010:
			Toast.makeText(activity, R.string.login_message_send_error, Toast.LENGTH_SHORT).show();
			break;
		case 111011:
			Toast.makeText(activity, R.string.login_message_send_again_error, Toast.LENGTH_SHORT).show();
			break;
		case 111012:
			Toast.makeText(activity, R.string.login_message_send_again_success, Toast.LENGTH_SHORT).show();
			break;
		case 111013:
			Toast.makeText(activity, R.string.login_message_send_success, Toast.LENGTH_SHORT).show();
			break;
		case 111014:
			Toast.makeText(activity, R.string.login_user_has_register, Toast.LENGTH_SHORT).show();
			break;
		case 111015:
			Toast.makeText(activity, R.string.login_has_not_phone, Toast.LENGTH_SHORT).show();
			break;
		case 111016:
			Toast.makeText(activity, R.string.login_has_not_password, Toast.LENGTH_SHORT).show();
			break;
		case 111017:
			Toast.makeText(activity, R.string.login_user_password_not_match, Toast.LENGTH_SHORT).show();
			break;
		case 111018:
			Toast.makeText(activity, R.string.login_new_user_fail, Toast.LENGTH_SHORT).show();
			break;
		case 111020:
			Toast.makeText(activity, R.string.login_user_info_error, Toast.LENGTH_SHORT).show();
			break;
		// The 1210xx block uses user_ strings. 121001 and 121002 report the outcome of a user info
		// update, and the later cases use the user_attention-related strings.
		case 121001:
			Toast.makeText(activity, R.string.user_update_user_info_success, Toast.LENGTH_SHORT).show();
			break;
		case 121002:
			Toast.makeText(activity, R.string.user_update_user_info_fail, Toast.LENGTH_SHORT).show();
			break;
		// Code 111 is the only case that shows no string resource here. The message is left to
		// NetworkUtils.showNetworkError, which gets the same Context. Placing it among the 121xxx
		// cases has no effect, since a switch does not match cases by their order.
		case 111:
			NetworkUtils.showNetworkError(activity);
			break;
		case 121003:
			Toast.makeText(activity, R.string.user_attention_success, Toast.LENGTH_SHORT).show();
			break;
		case 121004:
			Toast.makeText(activity, R.string.user_attention_fail, Toast.LENGTH_SHORT).show();
			break;
		case 121007:
			Toast.makeText(activity, R.string.user_has_attention_the_user, Toast.LENGTH_SHORT).show();
			break;
		case 121008:
			Toast.makeText(activity, R.string.user_not_attention_self, Toast.LENGTH_SHORT).show();
			break;
		case 121010:
			Toast.makeText(activity, R.string.user_has_not_attention, Toast.LENGTH_SHORT).show();
			break;
		case 121011:
			Toast.makeText(activity, R.string.user_cancel_attention, Toast.LENGTH_SHORT).show();
			break;
		// The 1310xx block is the largest. It covers publishing, updating, deleting, admiring and
		// applying to wishes, plus status and permission refusals, each with its own wish_ string.
		case 131001:
			Toast.makeText(activity, R.string.wish_announce_wish_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131003:
			Toast.makeText(activity, R.string.wish_get_wish_detail_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131005:
			Toast.makeText(activity, R.string.wish_update_wish_detail_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131006:
			Toast.makeText(activity, R.string.wish_update_wish_detail_success, Toast.LENGTH_SHORT).show();
			break;
		case 131007:
			Toast.makeText(activity, R.string.wish_delete_wish_detail_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131008:
			Toast.makeText(activity, R.string.wish_delete_wish_detail_success, Toast.LENGTH_SHORT).show();
			break;
		case 131012:
			Toast.makeText(activity, R.string.wish_admire_wish_success, Toast.LENGTH_SHORT).show();
			break;
		case 131013:
			Toast.makeText(activity, R.string.wish_admire_wish_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131014:
			Toast.makeText(activity, R.string.wish_cancel_admire_wish_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131015:
			Toast.makeText(activity, R.string.wish_cancel_admire_wish_success, Toast.LENGTH_SHORT).show();
			break;
		case 131019:
			Toast.makeText(activity, R.string.wish_applicant_wish_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131020:
			Toast.makeText(activity, R.string.wish_applicant_wish_success, Toast.LENGTH_SHORT).show();
			break;
		case 131025:
			Toast.makeText(activity, R.string.wish_has_already_applicant_wish, Toast.LENGTH_SHORT).show();
			break;
		case 131026:
			Toast.makeText(activity, R.string.wish_has_already_admire_wish, Toast.LENGTH_SHORT).show();
			break;
		case 131027:
			Toast.makeText(activity, R.string.wish_is_not_exist, Toast.LENGTH_SHORT).show();
			break;
		case 131030:
			Toast.makeText(activity, R.string.wish_not_has_more, Toast.LENGTH_SHORT).show();
			break;
		case 131031:
			Toast.makeText(activity, R.string.wish_not_has_applicants, Toast.LENGTH_SHORT).show();
			break;
		case 131032:
			Toast.makeText(activity, R.string.wish_update_only_my_wish, Toast.LENGTH_SHORT).show();
			break;
		case 131033:
			Toast.makeText(activity, R.string.wish_update_wish_status_success, Toast.LENGTH_SHORT).show();
			break;
		case 131034:
			Toast.makeText(activity, R.string.wish_update_wish_status_fail, Toast.LENGTH_SHORT).show();
			break;
		case 131036:
			Toast.makeText(activity, R.string.wish_number_has_reached, Toast.LENGTH_SHORT).show();
			break;
		case 131037:
			Toast.makeText(activity, R.string.wish_wait_for_check, Toast.LENGTH_SHORT).show();
			break;
		case 131038:
			Toast.makeText(activity, R.string.wish_has_be_rejected, Toast.LENGTH_SHORT).show();
			break;
		case 131039:
			Toast.makeText(activity, R.string.wish_has_no_relationship, Toast.LENGTH_SHORT).show();
			break;
		case 131040:
			Toast.makeText(activity, R.string.wish_has_applicants_your_wish, Toast.LENGTH_SHORT).show();
			break;
		case 131041:
			Toast.makeText(activity, R.string.wish_man_no_premission, Toast.LENGTH_SHORT).show();
			break;
		case 131042:
			Toast.makeText(activity, R.string.wish_can_not_applicants_self_wish, Toast.LENGTH_SHORT).show();
			break;
		case 131043:
			Toast.makeText(activity, R.string.wish_has_closed_or_finish, Toast.LENGTH_SHORT).show();
			break;
		// Codes 141001 to 141003 use visitor_ strings for record failure, success and an existing
		// record.
		case 141001:
			Toast.makeText(activity, R.string.visitor_record_fail, Toast.LENGTH_SHORT).show();
			break;
		case 141002:
			Toast.makeText(activity, R.string.visitor_record_success, Toast.LENGTH_SHORT).show();
			break;
		case 141003:
			Toast.makeText(activity, R.string.visitor_has_record, Toast.LENGTH_SHORT).show();
			break;
		// Codes 151001 to 151003 use images_ strings for a parameter error and the upload outcome.
		case 151001:
			Toast.makeText(activity, R.string.images_params_error, Toast.LENGTH_SHORT).show();
			break;
		case 151002:
			Toast.makeText(activity, R.string.images_upload_success, Toast.LENGTH_SHORT).show();
			break;
		case 151003:
			Toast.makeText(activity, R.string.images_upload_fail, Toast.LENGTH_SHORT).show();
			break;
		// 191001 is the only collection_ case.
		case 191001:
			Toast.makeText(activity, R.string.collection_has_already, Toast.LENGTH_SHORT).show();
			break;
		// Only 201003 and 201004 are handled in the friends_ block.
		case 201003:
			Toast.makeText(activity, R.string.friends_has_already, Toast.LENGTH_SHORT).show();
			break;
		case 201004:
			Toast.makeText(activity, R.string.friends_no_relationship, Toast.LENGTH_SHORT).show();
			break;
		// Unknown codes, including 0 and negative values, are ignored without any message, so a
		// caller that needs feedback for them must show it itself.
		default:
			break;

		}
	}
}
