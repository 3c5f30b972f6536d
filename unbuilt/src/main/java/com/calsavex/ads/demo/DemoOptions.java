package com.calsavex.ads.demo;

import com.calsavex.ads.p.a_2;
import com.calsavex.ads.p.c_2;

import org.json.JSONObject;

/**
 * Demo options interface to get the ads parameters
 */
public interface DemoOptions {
	/**
     * Called with the prepared ad
     * @param ad the prepared ad
     */
    void onDemoPrepared(a_2 ad);
    /**
     * Get the adunit type
     * @return the adunit type
     */
	c_2 getAdUnitType();
	/**
	 * Get the ad params
	 * @return the JSONObject ad params
	 */
	JSONObject getAdParams();

}
