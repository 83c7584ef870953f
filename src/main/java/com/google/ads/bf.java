/*
 * Reads the "a" entry of the params map and forwards a com.google.ads.internal.q, built from a tag
 * and the same map, to the held b_2 through its a method. The values "webapp" and "expand" keep
 * their own tag, any other value is tagged "intent", and a missing entry is only logged.
 */
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public class bf
  implements at
{
  private b_2 a;

  public bf()
  {
    this(new b_2());
  }

  public bf(b_2 dispatcher)
  {
    this.a = dispatcher;
  }

  public void a(com.google.ads.internal.p controller, HashMap params, WebView webView)
  {
    String str = (String)params.get("a");
    com.google.ads.internal.q message;
    // With no action nothing is forwarded.
    if (str == null)
    {
      com.google.ads.util.d.a("Could not get the action parameter for open GMSG.");
    }
    else if (str.equals("webapp"))
    {
      message = new com.google.ads.internal.q("webapp", params);
      this.a.a(controller, message);
    }
    else if (str.equals("expand"))
    {
      message = new com.google.ads.internal.q("expand", params);
      this.a.a(controller, message);
    }
    else
    {
      message = new com.google.ads.internal.q("intent", params);
      this.a.a(controller, message);
    }
  }
}
