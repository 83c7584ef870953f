/*
 * Wraps one com.google.ads.internal.p, built with this object and the activity, and passes every
 * call, including setAdListener, on to it.
 */
package com.google.ads;

import android.app.Activity;

public class i
  implements a_2
{
  private com.google.ads.internal.p a;

  public i(Activity activity, String id)
  {
    this(activity, id, false);
  }

  public i(Activity activity, String id, boolean flag)
  {
    this.a = new com.google.ads.internal.p(this, activity, null, id, null, flag);
  }

  public void a()
  {
    this.a.y();
  }

  public void a(d request)
  {
    this.a.a(request);
  }

  public void setAdListener(c listener)
  {
    this.a.h().m.a(listener);
  }
}
