/*
 * Declares no members, so it carries only what Result carries.
 */
package com.meldafen.model.response;

public class GetUserFileResponse extends Result{
}
