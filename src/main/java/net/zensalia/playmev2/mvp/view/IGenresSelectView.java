package net.zensalia.playmev2.mvp.view;

import net.zensalia.playmev2.base.IBaseView;

/**
 * The genre selection screen.
 */
public interface IGenresSelectView extends IBaseView {
}
