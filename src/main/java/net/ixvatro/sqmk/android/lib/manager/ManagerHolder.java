/*
 * Declares an empty public class with no members.
 */
package net.ixvatro.sqmk.android.lib.manager;

public class ManagerHolder {}
