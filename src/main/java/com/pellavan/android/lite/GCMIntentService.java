package com.pellavan.android.lite;

import com.pellavan.android.BaseGCMIntentService;

/**
 * All behaviour is inherited from BaseGCMIntentService; this class adds none.
 */
public class GCMIntentService extends BaseGCMIntentService {

}
