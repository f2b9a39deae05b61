package com.zerog.ia.auto.project.actions;

/**
 * The action that makes a LaunchAnywhere executable (launcher and .lax file) for the product.
 */
public final class CreateLaunchAnywhere extends Action implements GeneralAction {
}
