package com.obdarex.android.riddle.util;

/**
 * Ein einfacher Stack
 *
 * @param <E> Elemente des Stacks
 */
public interface Stack<E> {

    /**
     * Prüfe, ob der Stack leer ist
     *
     * @return true, wenn der Stack leer ist.
     */
    public boolean isEmpty();

    /**
     * Größe des Stacks
     *
     * @return Größe des Stacks
     */
    public int size();

    /**
     * Ein Element des Stacks lesen
     *
     * @param index Index des Elements
     * @return Element an der Position <code>index</code>
     */
    public E get(int index);

    /**
     * Schaut auf das oberste Element, ohne es zu entfernen (peek)
     *
     * @return Oberstes Element
     */
    public E peek();

    /**
     * Fügt ein Element in den Stack ein (push)
     *
     * @param elem Neues Element
     */
    public void push(E elem);

    /**
     * Entfernt das oberste Element (pop)
     *
     * @return Entferntes Element
     */
    public E pop();

    /**
     * Entfernt <code>count</code> Elemente und gibt das neue oberste Element zurück
     *
     * @param    count Anzahl der zu entfernenden Elemente
     * @return neues oberstes Element
     */
    public E pop(int count);

    /**
     * Entfernt alle Elemente
     */
    public void clear();

}
