/*
 * Keeps the stack in an ArrayList whose last entry is the top, so push and pop work at the list's
 * end; peek and pop return null on an empty stack instead of throwing.
 */
package com.obdarex.android.riddle.util;

import java.util.ArrayList;

/**
 * Ein einfacher Stack für Arrays
 *
 * @param <E> Elemente des Stacks
 */
public class ArrayStack<E> implements Stack<E> {

    /**
     * Elemente des Stack
     */
    private final ArrayList<E> elements = new ArrayList<E>();

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public E peek() {
        return elements.isEmpty() ? null : elements.get(elements.size() - 1);
    }

    @Override
    public void push(E elem) {
        elements.add(elem);
    }

    @Override
    public E pop() {
        return elements.isEmpty() ? null : elements.remove(elements.size() - 1);
    }

    @Override
    public E pop(int count) {
        // Each pass pops one element, so pop(2) on a, b, c returns a; surplus passes on an empty
        // stack do nothing and the result is null.
        while (count-- > 0) {
            this.pop();
        }
        return this.peek();
    }

    @Override
    public void clear() {
        elements.clear();
    }

}
