package com.dormezo.sn_managers.base.entities;

/**
 * Minimal shared view of a social network user, exposing only the friend flag.
 */
public interface ISMSNUser {
  boolean isFriend();
}
