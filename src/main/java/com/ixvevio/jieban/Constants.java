/*
 * Shared sign-in configuration strings: an app key, a redirect address and one comma-joined
 * permission scope list.
 */
package com.ixvevio.jieban;

public interface Constants {

	String APP_KEY			= "YOUR_APP_KEY";
	
	String REDIRECT_URL		= "http://m.travelapp.example/user/weibo_authorize.asp";
    
	
	/**
	 * Concatenated into a single comma-separated string with no spaces.
	 */
	String SCOPE = 
		"email,direct_messages_read,direct_messages_write,"               +
		"friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
		"invitation_write";
}
