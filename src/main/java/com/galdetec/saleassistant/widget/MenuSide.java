/*
 * Marks which side of the TitleBar a menu item goes on; the side selects its padding and margins.
 */
package com.galdetec.saleassistant.widget;

/**
 * 菜单Enum
 */
enum MenuSide {
	LEFT,RIGHT
}
