/*
 * The handler method has an empty body, so every call is ignored.
 */
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public class k
  implements at
{
  public void a(com.google.ads.internal.p controller, HashMap params, WebView webView)
  {
  }
}
