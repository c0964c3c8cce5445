package com.hh.frame.swingui.event;

/**
 * Event passed through {@link com.hh.frame.swingui.base.IEventRoute}.
 */
public class HHEvent {
}
