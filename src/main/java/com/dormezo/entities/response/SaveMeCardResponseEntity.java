/*
 * Response model with untyped data and no fields beyond its base class.
 */
package com.dormezo.entities.response;

public class SaveMeCardResponseEntity extends BasicResponseEntity<Object>
{
}
