package net.ixvatro.sqmk.android.lib.network.http;

/**
 *
 * Exception for network errors
 *
 */
public final class HttpException extends Exception {}
