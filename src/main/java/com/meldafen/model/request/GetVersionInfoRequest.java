/*
 * Request type with no fields, so an instance carries no parameters.
 */
package com.meldafen.model.request;

public class GetVersionInfoRequest {
}
