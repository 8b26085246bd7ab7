/*
 * Callback that receives a response body string together with its integer request code.
 */
package com.ixnelia.event;

public interface ResponseListener {
     public void showResponse(String response,int responseCode);
}
