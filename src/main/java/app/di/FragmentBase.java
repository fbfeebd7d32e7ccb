/*
 * Gathers every fragment-level injection contract into one abstract type, together with Dagger
 * Hilt's fragment component and view model factory entry point. AppComponent.FragmentComponent
 * extends it. That subclass gives empty bodies for the fragment callbacks and delegates
 * getFactoryProvider to its activity component.
 */
package app.di;

import app.zenvadex.ZenvaDexCallback;
import app.download3.BrowserFragmentListener;
import app.download3.DefaultFragmentCallback;
import app.download3.SearchFragmentCallback;
import app.download.ui.DownloadFragmentListener;
import app.download.ui.OnBaseFragmentListener;
import app.download.ui.OnCompleteFragmentListener;
import app.download.ui.OnHighSpeedFragmentListener;
import app.download.ui.OnNormalFragmentListener;
import app.focus.LoginFragmentInjector;
import app.hilt.ComponentInstance;
import app.transport.TransFragmentInjector;
import app.trash.ui.TrashFragmentInjector;
import app.viewmodel.ViewModelFactories;
import app.xpan.ui.FragmentBinder;
import usercenter.UserCenterDialogCallback;

/**
 * Several of these interfaces use callback-style names instead of inject, such as
 * onNormalFragmentReady and accept. Implementers must use exactly the names the interfaces
 * declare.
 */
public abstract class FragmentBase implements BrowserFragmentListener, DefaultFragmentCallback, SearchFragmentCallback, LoginFragmentInjector, TransFragmentInjector, ZenvaDexCallback, OnBaseFragmentListener, OnCompleteFragmentListener, OnHighSpeedFragmentListener
,OnNormalFragmentListener, DownloadFragmentListener, TrashFragmentInjector, UserCenterDialogCallback, FragmentBinder, ViewModelFactories.FragmentEntryPoint, dagger.hilt.android.components.FragmentComponent, ComponentInstance
 {
}
