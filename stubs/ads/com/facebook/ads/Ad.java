/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this app
 * calls. An ad with a placement id loads placeholder content on the main looper; an empty or missing
 * id fails to load with an error.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
