/*
 * Static setters that assign four dependencies straight onto fields of a BookmarksActivity: a
 * category item mapper, a category UI mapper, a full-screen ad manager and a screen navigator.
 * Each setter writes one field with no null check and no return value, so the caller chooses the
 * values and the order. The activity's fields must be reachable from this package for these writes
 * to compile.
 */
package app.bookmarks.ui;

import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity;

import app.categoryitems.CategoryItemMapper;

import category.ui.CategoryUIItemMapper;

import ad.controller.FullScreenAdManager;

import app.share.ActivityNavigator;

public abstract class BookmarksActivityFieldSetter {
    public static void setCategoryItemsMapper(BookmarksActivity activity, CategoryItemMapper categoryItemsMapper) {
        activity.categoryItemsMapper = categoryItemsMapper;
    }

    public static void setCategoryUIMapper(BookmarksActivity activity, CategoryUIItemMapper categoryUIMapper) {
        activity.categoryUIMapper = categoryUIMapper;
    }

    public static void setFullScreenAdManager(BookmarksActivity activity, FullScreenAdManager fullScreenAdManager) {
        activity.fullScreenAdManager = fullScreenAdManager;
    }

    public static void setScreenNavigator(BookmarksActivity activity, ActivityNavigator screenNavigator) {
        activity.screenNavigator = screenNavigator;
    }
}
