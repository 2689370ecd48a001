/*
 * Adds no fields, so a sign-up reply exposes only what BaseModel declares.
 */
package com.zensatix.response;

import com.zensatix.retrofit.BaseModel;

public class SignUpResponse extends BaseModel {
}
