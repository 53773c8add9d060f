package com.lanmenix.RSEngine;

/**
 * A game center (leaderboards) the engine can be given; its ranks come back through
 * NativeInterfaceHelper.onGameCenterRank.
 */
public interface IGameCenter {
}
