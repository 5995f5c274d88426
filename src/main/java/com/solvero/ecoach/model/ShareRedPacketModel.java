package com.solvero.ecoach.model;

/**
 * Held by RedPacketActivity; nothing fills or reads it.
 */
public class ShareRedPacketModel {
}
