/*
 * Contract for routing HHEvent objects and registering plugins by name.
 */
package com.hh.frame.swingui.base;

import com.hh.frame.swingui.event.HHEvent;

public interface IEventRoute {
  public boolean addPlugin(final String pPluginNames);

  public HHEvent processEvent(final HHEvent pEvent);
}
