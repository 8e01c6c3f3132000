/**
 * Routes a key code to a handler chosen by node.mode and reports whether the key counts as
 * handled. Each mode branch runs its own effects through CodeEmitter, FrameReleaser and
 * ActorStateUpdater, then may pass the key on to a fallback: checkFlag, handleKey or
 * dispatchCommand. Several branches call checkAction again, either with a substituted key or on a
 * child node, so one press can travel through more than one mode. Shared state is reached through
 * CodeEmitter.getCurrent().objects[10], mostly its children at objects[12], objects[13] and
 * objects[16]. Most calls look these children up again instead of holding them in locals. The
 * static fields are not read by checkAction.
 */
public final class BoardView {

    public static clue currentClue;

    public static Object syncObject;

    public static short[] shortData;

    public static short savedMode;

    public static short savedIndex;

    public static clue pendingClue;

    public static boolean busy;

    public static int[] intTable;

    public static GameSession rootNode;

    public static GameSession menuNode;

    public static int counter;

    public static int[] values;

    public static short[] shortValues;

    public static int[] offsets;

    /**
     * enabled starts true. Every other static field keeps Java's default of null, 0 or false until
     * something assigns it.
     */
    public static boolean enabled = true;

    public static GameSession popupNode;

    public static int[] limits;

    // 按界面状态分发按键，返回按键是否已被处理
    public static boolean checkAction(int key, GameSession node) {
        // node must be non-null, since its mode is read at once. Any mode without its own case
        // reaches the default branch, which returns checkFlag(key).
        switch (node.mode) {

        case 5: {
            boolean flag = false;
            // Key 4 steps objects[13] of the current root's objects[10] with arguments 5 and -1.
            // Key 100 turns the slot from getOwnerSlot(objects[9]) into a new key and feeds it
            // back through this same node.
            if (key == 4) {
                step(5, -1, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
            } else if (key == 100) {
                flag = checkAction((int) getOwnerSlot((GameSession) node.objects[9]), node);
            }
            // After key 4, flag is still false, so the result comes from checkFlag(4) even though
            // the step already ran.
            if (!flag && !CodeEmitter.checkFlag(key)) {
                return false;
            }
            return true;
        }

        case 13: {
            // handled starts at 1 and drops to 0 only in the default case, so keys 11, 37 and 38
            // always report handled.
            int handled = 1;
            switch (key) {
            case 11:
                ActorStateUpdater.checkAnchor(node);
                break;
            case 37:
                // When objects[6] is selectable, three applies (31, 9, 12) run in that order on
                // objects[12]. That child is looked up again before each call, and handleEvent
                // runs last.
                if (CodeEmitter.isSelectable((GameSession) node.objects[6])) {
                    GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                    CodeEmitter.apply(31,
                            CodeEmitter.getCurrentValue((GameSession) node.objects[2]),
                            ((GameSession) node.objects[6]).ints[2],
                            gameState);
                    GameSession refetchedState = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                    CodeEmitter.apply(9, ((GameSession) node.objects[6]).ints[2], 0, refetchedState);
                    CodeEmitter.apply(12, 0, 0,
                            (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    ActorStateUpdater.handleEvent(node);
                    break;
                }
                // When objects[6] is not selectable and the selected node's current value equals
                // objects[6].ints[2], only checkAnchor runs. Any other value shows text entry 140
                // on objects[0] and sets bounds that include the follow-up key -14.
                if (CodeEmitter.getCurrentValue(getSelectedNode(
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) == ((GameSession) node.objects[6]).ints[2]) {
                    ActorStateUpdater.checkAnchor(node);
                    break;
                }
                showTextAt(FrameReleaser.loadEntry(140), 3, 6, 2, (GameSession) node.objects[0]);
                ActorStateUpdater.setBounds(7, 38, 8, -14, node);
                break;
            case 38:
                CodeEmitter.resetOpcode((GameSession) node.objects[0]);
                FrameReleaser.applyOpcode(node);
                break;
            default:
                handled = 0;
                break;
            }
            return handled != 0;
        }

        case 14: {
            // Inside the else block key is always 18, 19 or 20, so branch ends as 0, 1 or 2. The
            // starting value 4 is never passed on from here. Key -14 only sets ints[3] to 3.
            if (key != 18 && key != 19 && key != 20) {
                if (key == -14) {
                    node.ints[3] = 3;
                }
            } else {
                int branch = 4;
                if (key == 18) {
                    branch = 0;
                } else if (key == 19) {
                    branch = 1;
                } else if (key == 20) {
                    branch = 2;
                }
                // The order matters: ints[3] is set and objects[19] goes to state 1 before the
                // scene may finish its layout and before the branch is chosen on objects[13].
                node.ints[3] = 1;
                CodeEmitter.setState(1, (GameSession) node.objects[19]);
                GameSession scene = (GameSession) node.objects[21];
                // The scene's layout is finished only when objects[21] is in mode 200 and its
                // objects[0] reports value 2. This is the same test that key 6 uses in mode 200.
                if (scene.mode == 200 &&
                        CodeEmitter.getValueFor((GameSession) scene.objects[0]) == 2) {
                    ActorStateUpdater.finishLayout(scene);
                }
                CodeEmitter.selectBranch(branch, (GameSession) node.objects[13]);
            }
            // Every key, including 18–20 after their effects, is offered in turn to objects[20],
            // then objects[21] (both through checkAction), then to handleKey. The first one that
            // returns true stops the chain.
            if (!checkAction(key, (GameSession) node.objects[20]) &&
                    !checkAction(key, (GameSession) node.objects[21]) &&
                    !FrameReleaser.handleKey(key, node)) {
                return false;
            }
            return true;
        }

        case 50:
            // Key 4 pushes value 11 to objects[13] as a side effect. The return value is still
            // just checkFlag(key).
            if (key == 4) {
                FrameReleaser.pushValue(11,
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
            }
            return CodeEmitter.checkFlag(key);

        case 52: {
            boolean handled = CodeEmitter.checkFlag(key);
            // For -48 and -49, checkFlag(key) has already run. Its result is thrown away and
            // replaced by the result of checkFlag(-75).
            if (key == -48 || key == -49) {
                handled = CodeEmitter.checkFlag(-75);
            }
            return handled;
        }

        case 61: {
            int forwardKey = key;
            int handled = 0;
            // Key 55 builds a text from the item that nextItem(5) returns for objects[6]. It fills
            // in placeholders, shows the text on objects[17], disposes that node and updates the
            // children.
            if (key == 55) {
                CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                ActorStateUpdater.setBounds(7, 39, 1, 39, node);
                TextBuffer texts = new TextBuffer(
                        (TextBuffer) ActorStateUpdater.nextItem(5, (GameSession) node.objects[6]));
                // The cursor stored in objects[15].ints[2] is clamped into objects[18]. The value
                // that objects[18] then holds in ints[0] picks the align group, and indexToOffset
                // turns that group into the number written for each placeholder.
                FrameReleaser.setStateClamped(((GameSession) node.objects[15]).ints[2], (GameSession) node.objects[18]);
                int replaceId = CodeEmitter.indexToOffset(
                        ActorStateUpdater.getAlignGroup(((GameSession) node.objects[18]).ints[0]));
                int ix;
                // 把所有 "[NB]" 占位符替换为数值
                do {
                    // The template is rebuilt on each pass. insertShortArray receives the
                    // template's zero-terminated length, so it covers the "[NB]" span at ix. The
                    // loop ends on the first pass where indexOfSubstring returns -1.
                    TextBuffer templates = new TextBuffer(FrameReleaser.stringToArray("[NB]"));
                    ix = CodeEmitter.indexOfSubstring(templates, texts);
                    if (ix != -1) {
                        CodeEmitter.insertShortArray(ix,
                                new TextBuffer(replaceId),
                                CodeEmitter.lengthZeroTerminated(templates.objects),
                                texts);
                    }
                } while (ix != -1);
                emitWithTag(texts, 0, (GameSession) node.objects[17]);
                CodeEmitter.disposeNode((GameSession) node.objects[17]);
                updateChildren(true, node);
                handled = 1;
            } else if (key == 39) {
                if (node.mode != 61) {
                    initStage(node);
                } else {
                    ActorStateUpdater.rebuildLayout(node);
                }
                handled = 1;
            } else if (((GameSession) node.objects[17]).delay != 0) {
                if (key == 100) {
                    if (node.mode != 61) {
                        initStage(node);
                    } else {
                        ActorStateUpdater.rebuildLayout(node);
                    }
                }
                handled = 1;
            } else {
                int cursorPush;
                // Key -2 is first turned into a child key by selectChild and then mapped by
                // toIndex. A result of -1 means the key moves no cursor, and handled stays 0.
                if (key == -2) {
                    cursorPush = toIndex(FrameReleaser.selectChild(key, node));
                } else {
                    cursorPush = toIndex(key);
                }
                if (cursorPush != -1) {
                    FrameReleaser.setStateClamped(cursorPush, (GameSession) node.objects[18]);
                    // If objects[18] has no flag set after clamping, value 2 is pushed to
                    // objects[13]. forwardKey becomes 4, so dispatchCommand sees 4 instead of the
                    // pressed key.
                    if (!FrameReleaser.isFlagSet((GameSession) node.objects[18])) {
                        FrameReleaser.pushValue(2,
                                (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
                        forwardKey = 4;
                    }
                    handled = 1;
                }
            }
            // dispatchCommand runs for every key, even one already handled above. The branch
            // reports true if either side handled it.
            if (!ActorStateUpdater.dispatchCommand(forwardKey, node) && handled == 0) {
                return false;
            }
            return true;
        }

        case 66:
            // The key is translated by selectChild first, and only the translated key reaches
            // dispatchCommand.
            return ActorStateUpdater.dispatchCommand(FrameReleaser.selectChild(key, node), node);

        case 77: {
            boolean handled = false;
            // Only key 26 acts, and only when objects[7] holds 1 at index ints[0]. Then the int in
            // objects[6] at the same index is dispatched as a key to objects[0]. ints[0] must be a
            // valid index in both arrays.
            if (key == 26 && ((int[]) node.objects[7])[node.ints[0]] == 1) {
                handled = checkAction(
                        ((int[]) node.objects[6])[node.ints[0]],
                        (GameSession) node.objects[0]);
            }
            return handled;
        }

        case 83: {
            int handled = 0;
            // Key 11 moves the node to state 4. Keys 91, 92 and 94 each report handled; any other
            // key returns false with no fallback.
            if (key == 11) {
                FrameReleaser.setState(4, node);
                handled = 1;
            } else if (key == 91) {
                // apply 4 runs and objects[5] is reset before the message is chosen, so the
                // searchCandidate checks below see the state after apply 4.
                CodeEmitter.apply(4, 0, 0,
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                CodeEmitter.resetOpcode((GameSession) node.objects[5]);
                GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                TextBuffer buff = FrameReleaser.loadEntry(58);
                int code = CodeEmitter.getIndex((GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10])
                        .objects[13])
                        .objects[1]);
                // Checks run in order and the first match wins. Code 0 gives entry 159, code 1
                // gives 181. Otherwise candidates 0, 1 and 2 give 53, 54 and 55, a failed
                // candidate 3 gives 56, and candidate 4 gives 57. Example: code 2, candidates 0–2
                // false, 3 true, 4 false; buff stays entry 58.
                if (code == 0) {
                    buff = FrameReleaser.loadEntry(159);
                } else if (code == 1) {
                    buff = FrameReleaser.loadEntry(181);
                } else if (CodeEmitter.searchCandidate(0, gameState)) {
                    buff = FrameReleaser.loadEntry(53);
                } else if (CodeEmitter.searchCandidate(1, gameState)) {
                    TextBuffer ret = new TextBuffer(FrameReleaser.loadEntry(54));
                    buff = ret;
                    int code2 = gameState.ints[2];
                    // The empty loop body keeps calling appendIndex until it returns false. All
                    // the work is the append itself.
                    while (CodeEmitter.appendIndex(ret, code2)) {
                    }
                } else if (CodeEmitter.searchCandidate(2, gameState)) {
                    buff = FrameReleaser.loadEntry(55);
                } else if (!CodeEmitter.searchCandidate(3, gameState)) {
                    buff = FrameReleaser.loadEntry(56);
                } else if (CodeEmitter.searchCandidate(4, gameState)) {
                    TextBuffer ret = new TextBuffer(FrameReleaser.loadEntry(57));
                    buff = ret;
                    int typeCode = gameState.ints[0];
                    while (appendType(ret, typeCode)) {
                    }
                    // ints[3] takes priority over ints[2]. Each token-181 placeholder is replaced
                    // by entry 192 + extra, so extra 2 inserts entry 194.
                    if (gameState.ints[3] != -1) {
                        int extra = gameState.ints[3];
                        int pos;
                        do {
                            TextBuffer token = new TextBuffer(tokenFor((short) 181));
                            pos = CodeEmitter.indexOfSubstring(token, ret);
                            if (pos != -1) {
                                CodeEmitter.insertShortArray(pos, FrameReleaser.loadEntry(192 + extra),
                                        CodeEmitter.lengthZeroTerminated(token.objects), ret);
                            }
                        } while (pos != -1);
                    } else if (gameState.ints[2] != -1) {
                        int extra = gameState.ints[2];
                        int pos;
                        do {
                            TextBuffer token = new TextBuffer(tokenFor((short) 181));
                            pos = CodeEmitter.indexOfSubstring(token, ret);
                            if (pos != -1) {
                                int labelIndex;
                                // Label index is 22 + extra, except that extra 7 maps to 28. Extra
                                // 3 gives 25, and extras 6 and 7 both give 28.
                                if (extra == 7) {
                                    labelIndex = 28;
                                } else {
                                    labelIndex = 22 + extra;
                                }
                                CodeEmitter.insertShortArray(pos, labelFor(labelIndex),
                                        CodeEmitter.lengthZeroTerminated(token.objects), ret);
                            }
                        } while (pos != -1);
                    }
                }
                // Whichever entry was chosen is shown with tag 7 on objects[0]. The bounds
                // registered afterwards name keys 11 and 94.
                emitWithTag(buff, 7, (GameSession) node.objects[0]);
                handled = 1;
                ActorStateUpdater.setBounds(7, 11, 1, 94, node);
            } else if (key == 92) {
                // Key 92 resets objects[5] and shows entry 43 with tag 6. It sets bounds that lead
                // to key 93 or 94. Key 94 hands off to dispatchOp.
                CodeEmitter.resetOpcode((GameSession) node.objects[5]);
                emitWithTag(FrameReleaser.loadEntry(43), 6, (GameSession) node.objects[0]);
                handled = 1;
                ActorStateUpdater.setBounds(11, 93, 12, 94, node);
            } else if (key == 94) {
                handled = 1;
                FrameReleaser.dispatchOp(node);
            }
            return handled != 0;
        }

        case 85: {
            int command = key;
            // Key -2 becomes the owner slot of the child at the cursor stored in
            // objects[15].ints[2]. Other keys are used as they are.
            if (key == -2) {
                command = getOwnerSlot(getChildAt(
                        ((GameSession) node.objects[15]).ints[2], (GameSession) node.objects[15]));
            }
            int selectAfter;
            // command decides the follow-up effects, but dispatchCommand still receives the original
            // key, including -2.
            if (command == -48) {
                selectAfter = 1;
            } else {
                selectAfter = 0;
            }
            int updateAfter;
            if (command == -55) {
                updateAfter = 1;
            } else {
                updateAfter = 0;
            }
            // setStatusIcon, refreshLocaleSlot and applyState run whatever dispatchCommand
            // returned. The follow-ups then act on objects[10] of the root's objects[10].
            boolean handled = ActorStateUpdater.dispatchCommand(key, node);
            ActorStateUpdater.setStatusIcon(node);
            CodeEmitter.refreshLocaleSlot(node);
            ActorStateUpdater.applyState(node);
            GameSession target = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[10];
            if (selectAfter != 0) {
                FrameReleaser.selectDirection(1, false, target);
            }
            if (updateAfter != 0) {
                ActorStateUpdater.updateTarget(700);
            }
            return handled;
        }

        // These six modes have no special keys and pass every key straight to dispatchCommand.
        case 87:
        case 106:
        case 111:
        case 135:
        case 187:
        case 223:
            return ActorStateUpdater.dispatchCommand(key, node);

        // These three modes defer entirely to FrameReleaser.handleKey.
        case 115:
        case 120:
        case 184:
            return FrameReleaser.handleKey(key, node);

        case 116: {
            int forwardKey = key;
            int handled = 0;
            // Key 83 pushes value 10 to objects[13] and then forwards key 4, not 83, to handleKey,
            // because handled stays 0.
            if (key == 83) {
                FrameReleaser.pushValue(10,
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
                forwardKey = 4;
            } else if (key == 88) {
                // Key 88 sets ints[6] to 1, resets objects[12] and activates objects[17]. Then it
                // registers bounds naming keys 81 and 87.
                node.ints[6] = 1;
                CodeEmitter.resetOpcode((GameSession) node.objects[12]);
                CodeEmitter.setActive(true, (GameSession) node.objects[17]);
                ActorStateUpdater.setBounds(7, 81, 3, 87, node);
                handled = 1;
            } else if (key != 86 && key != 81) {
                if (key == 85) {
                    CodeEmitter.resetOpcode((GameSession) node.objects[12]);
                    // When objects[17].counters[2] is non-zero, key 85 only registers bounds.
                    // Otherwise it sets ints[6] to 1 and applies the opcode. Either way
                    // objects[17] is then activated.
                    if (((GameSession) node.objects[17]).counters[2] != 0) {
                        ActorStateUpdater.setBounds(7, 81, 3, 87, node);
                    } else {
                        node.ints[6] = 1;
                        FrameReleaser.applyOpcode(node);
                    }
                    CodeEmitter.setActive(true, (GameSession) node.objects[17]);
                    handled = 1;
                } else if (key == 87) {
                    CodeEmitter.resetOpcode((GameSession) node.objects[12]);
                    resetFlag(node);
                    FrameReleaser.applyOpcode(node);
                    FrameReleaser.setText(FrameReleaser.loadEntry(99), (GameSession) node.objects[14]);
                } else if (key != 18 && key != 19 && key != 20) {
                    // Keys 80, -83, -84 and 101 act only while objects[12].delay is 0. During a
                    // delay they, and any other unlisted key, do nothing here and reach handleKey.
                    if (key == 80 && ((GameSession) node.objects[12]).delay == 0) {
                        CodeEmitter.setMarked(true, (GameSession) node.objects[17]);
                        ActorStateUpdater.setBounds(7, 81, 3, 87, node);
                        handled = 1;
                        CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                    } else if (key == -83 && ((GameSession) node.objects[12]).delay == 0) {
                        switchPage(1, (GameSession) node.objects[17]);
                        CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                    } else if (key == -84 && ((GameSession) node.objects[12]).delay == 0) {
                        switchPage(2, (GameSession) node.objects[17]);
                        CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                    } else if (key == 101 && ((GameSession) node.objects[12]).delay == 0) {
                        ActorStateUpdater.selectTab(1, node);
                        CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                    }
                } else {
                    // As in mode 14, keys 18–20 set ints[3] to 1 and choose branch 0–2 on
                    // objects[13]. The starting value 4 is not used.
                    node.ints[3] = 1;
                    int branch = 4;
                    if (key == 18) {
                        branch = 0;
                    } else if (key == 19) {
                        branch = 1;
                    } else if (key == 20) {
                        branch = 2;
                    }
                    CodeEmitter.selectBranch(branch, (GameSession) node.objects[13]);
                }
            } else {
                // The confirm path for keys 86 and 81. A non-zero counters[2] on objects[17]
                // stores or rejects a selection, and zero re-enters row selection.
                if (((GameSession) node.objects[17]).counters[2] != 0) {
                    // When objects[12].objects[11] is set, the triple is stored only if isType,
                    // matchesKind and matchesType all accept it. Any failure clears the flag and
                    // shows the icon item for that object.
                    if (((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])
                            .objects[11] != null) {
                        int selectedX = ActorStateUpdater.getLastIndex((GameSession) node.objects[17]);
                        int selectedY = CodeEmitter.getSlotIndex((GameSession) node.objects[17]);
                        int type = ((GameSession) node.objects[17]).ints[2];
                        Object pending = null;
                        GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                        if (FrameReleaser.isType(type, gameState) &&
                                ActorStateUpdater.matchesKind(selectedX, gameState) &&
                                FrameReleaser.matchesType(selectedY, gameState)) {
                            CodeEmitter.setTriple(selectedY, type, selectedX,
                                    (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                            FrameReleaser.pushValue(11,
                                    (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
                            // After storing, value 11 is pushed and key 4 is fed back through this
                            // node. In mode 116, key 4 matches none of the keys above, so it ends
                            // up in handleKey(4).
                            checkAction(4, node);
                        } else {
                            resetFlag(node);
                            ActorStateUpdater.refreshItem(ActorStateUpdater.getItemIconCode(
                                    (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10])
                                            .objects[12])
                                            .objects[11]), node);
                            ActorStateUpdater.setBounds(7, 85, 1, 85, node);
                        }
                    } else {
                        int selectedX = ActorStateUpdater.getLastIndex((GameSession) node.objects[17]);
                        int selectedY = CodeEmitter.getSlotIndex((GameSession) node.objects[17]);
                        int type = ((GameSession) node.objects[17]).ints[2];
                        // Both indices must be known to store the triple. Otherwise posmode 1
                        // marks a missing selectedX and posmode 2 a missing selectedY.
                        if (selectedX != -1 && selectedY != -1) {
                            node.ints[6] = 0;
                            CodeEmitter.setTriple(selectedY, type, selectedX,
                                    (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                            // The confirmation text is entry 47 followed by the type, then the
                            // name for selectedY, then the index for selectedX. Each is appended
                            // by its own loop until the call returns false.
                            TextBuffer message = new TextBuffer(FrameReleaser.loadEntry(47));
                            while (appendType(message, type)) {
                            }
                            while (appendName(message, selectedY)) {
                            }
                            while (CodeEmitter.appendIndex(message, selectedX)) {
                            }
                            // The nested objects[17] of objects[17] is disposed before the message
                            // is shown with tag 7 on objects[12]. Bounds naming keys 83 and 88
                            // follow.
                            CodeEmitter.disposeNode((GameSession) ((GameSession) node.objects[17]).objects[17]);
                            emitWithTag(message, 7, (GameSession) node.objects[12]);
                            ActorStateUpdater.setBounds(11, 83, 12, 88, node);
                        } else {
                            GameSession menu = (GameSession) node.objects[17];
                            int posmode;
                            if (selectedX == -1) {
                                posmode = 1;
                            } else {
                                posmode = 2;
                            }
                            ActorStateUpdater.selectRow(posmode, menu);
                            ActorStateUpdater.refreshItem(48, node);
                            ActorStateUpdater.setBounds(7, 85, 1, 85, node);
                        }
                    }
                } else {
                    // With counters[2] at 0, ints[6] is set to 1 and the menu is marked. The row
                    // chosen depends only on whether selectedX is -1.
                    int selectedX = ActorStateUpdater.getLastIndex((GameSession) node.objects[17]);
                    node.ints[6] = 1;
                    CodeEmitter.setMarked(true, (GameSession) node.objects[17]);
                    GameSession menu = (GameSession) node.objects[17];
                    int posmode;
                    if (selectedX == -1) {
                        posmode = 1;
                    } else {
                        posmode = 2;
                    }
                    ActorStateUpdater.selectRow(posmode, menu);
                    ActorStateUpdater.setBounds(7, 81, 3, 87, node);
                }
                // Entry 99 is written to objects[14] on every path of the 86/81 branch, before it
                // reports handled.
                FrameReleaser.setText(FrameReleaser.loadEntry(99), (GameSession) node.objects[14]);
                handled = 1;
            }
            // A set handled means the key was fully handled here, so handleKey is skipped. Keys 87,
            // 18–20, -83, -84 and 101 still reach handleKey.
            if (handled == 0 && !FrameReleaser.handleKey(forwardKey, node)) {
                return false;
            }
            return true;
        }

        case 123: {
            // Keys map to states: 7→1, 8→11, 9→5 or 10, 10→9 and 12→2. Keys 14, 33 and 34 act on
            // objects[2] and objects[5]; any other key returns false.
            int handled = 1;
            switch (key) {
            case 7:
                FrameReleaser.setState(1, node);
                break;
            case 8:
                FrameReleaser.setState(11, node);
                break;
            case 9: {
                int state;
                // State 5 is chosen when the target node of objects[12] is at level 1. Every other
                // level gives state 10.
                if (getLevel(CodeEmitter.getTargetNode(
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) == 1) {
                    state = 5;
                } else {
                    state = 10;
                }
                FrameReleaser.setState(state, node);
                break;
            }
            case 10:
                FrameReleaser.setState(9, node);
                break;
            case 12:
                FrameReleaser.setState(2, node);
                break;
            case 14:
                // In the special state, objects[2] goes to state 1, objects[5] handles the event,
                // and bounds start at 0. Otherwise objects[2] goes to state 2, the tail of
                // objects[5] is cleared, and bounds start at 3.
                if (ActorStateUpdater.isSpecialState((GameSession) node.objects[5])) {
                    CodeEmitter.setState(1, (GameSession) node.objects[2]);
                    ActorStateUpdater.handleEvent((GameSession) node.objects[5]);
                    ActorStateUpdater.setBounds(0, 14, 8, -14, node);
                    break;
                }
                CodeEmitter.setState(2, (GameSession) node.objects[2]);
                CodeEmitter.clearTail((GameSession) node.objects[5]);
                ActorStateUpdater.setBounds(3, 14, 8, -14, node);
                break;
            case 33:
                // Keys 33 and 34 adjust objects[2]'s offset with arguments 1 and 2.
                adjustOffset(1, (GameSession) node.objects[2]);
                break;
            case 34:
                adjustOffset(2, (GameSession) node.objects[2]);
                break;
            default:
                handled = 0;
                break;
            }
            return handled != 0;
        }

        case 128: {
            int handled = 0;
            if (key == 97) {
                handled = 1;
                // Key 97 applies the choice and then sends -75 through this same node, and the
                // result of that call is ignored. If node.mode is still 128, -75 reaches
                // checkFlag(-75).
                FrameReleaser.applyChoice(node);
                checkAction(-75, node);
            }
            if (handled == 0 && !CodeEmitter.checkFlag(key)) {
                return false;
            }
            return true;
        }

        case 136: {
            int command = key;
            // dispatchCommand gets the original key first, before -2 is resolved. The resolved
            // command is used only for the fallback below.
            boolean handled = ActorStateUpdater.dispatchCommand(key, node);
            if (key == -2) {
                command = getOwnerSlot(getChildAt(
                        ((GameSession) node.objects[15]).ints[2], (GameSession) node.objects[15]));
            }
            // The fallback covers only commands from -128 to -85 inclusive that dispatchCommand
            // did not handle. For example, -90 takes its line height as a short, and that value
            // goes to notifyChange and to objects[16]. The result then comes from dispatching -75.
            if (!handled && command <= -85 && command >= -128) {
                GameSession root = CodeEmitter.getCurrent();
                GameSession target = (GameSession) ((GameSession) root.objects[10]).objects[16];
                CodeEmitter.replaceChildren(root, CodeEmitter.getCurrent());
                short c = (short) FrameReleaser.getLineHeight(command);
                ActorStateUpdater.notifyChange(c);
                CodeEmitter.applyShortValue(c, target);
                handled = ActorStateUpdater.dispatchCommand(-75, node);
            }
            return handled;
        }

        case 137: {
            int handled = 0;
            // The three arrays are objects[1], objects[2] and objects[0] of objects[12]. They are
            // written in place, so each toggle changes shared state directly.
            boolean[] primaryToggles = (boolean[]) ((GameSession) ((GameSession) CodeEmitter
                    .getCurrent().objects[10]).objects[12])
                    .objects[1];
            boolean[] linkedToggles = (boolean[]) ((GameSession) ((GameSession) CodeEmitter
                    .getCurrent().objects[10]).objects[12])
                    .objects[2];
            boolean[] baseToggles = (boolean[]) ((GameSession) ((GameSession) CodeEmitter
                    .getCurrent().objects[10]).objects[12])
                    .objects[0];
            GameSession ipNode = FrameReleaser.getNodeAt(2,
                    getChildAt(((GameSession) node.objects[17]).ints[2], (GameSession) node.objects[17]));
            // val is the position of key in objects[17]. Keys 56–61 index the first array at val,
            // 62–70 the second at val-6, and 71–78 the third at val-15.
            int val = ActorStateUpdater.indexOfValue((GameSession) node.objects[17], key);
            boolean on = true;
            if (key >= 56 && key <= 78) {
                if (key >= 56 && key <= 61) {
                    boolean toggled;
                    if (!primaryToggles[val]) {
                        toggled = true;
                    } else {
                        toggled = false;
                    }
                    on = toggled;
                    primaryToggles[val] = toggled;
                }
                if (key >= 62 && key <= 70) {
                    boolean toggled;
                    if (!linkedToggles[val - 6]) {
                        toggled = true;
                    } else {
                        toggled = false;
                    }
                    on = toggled;
                    linkedToggles[val - 6] = toggled;
                    GameSession target = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                    // Only toggles for keys 62–70 are applied to objects[12] and refresh the
                    // toggles and header. For example, val 8 switching on calls apply(34, 2, 1).
                    int slot = val - 6;
                    int onValue;
                    if (toggled) {
                        onValue = 1;
                    } else {
                        onValue = 0;
                    }
                    CodeEmitter.apply(34, slot, onValue, target);
                    ActorStateUpdater.refreshToggles(node);
                    if (node.objects[15] != null) {
                        FrameReleaser.updateHeader((GameSession) node.objects[15]);
                    }
                }
                if (key >= 71 && key <= 78) {
                    boolean toggled;
                    if (!baseToggles[val - 6 - 9]) {
                        toggled = true;
                    } else {
                        toggled = false;
                    }
                    on = toggled;
                    baseToggles[val - 6 - 9] = toggled;
                }
                // Frame 2 marks an entry that is now on and frame 3 one that is now off. It is
                // applied to the icon child at index 2 of the selected row.
                int frame;
                if (on) {
                    frame = 2;
                } else {
                    frame = 3;
                }
                FrameReleaser.applyFrame(frame, ipNode);
                handled = 1;
            }
            // compileControl runs for every key, even one outside 56–78, before the handleKey
            // fallback.
            CodeEmitter.compileControl(node);
            if (handled == 0 && !FrameReleaser.handleKey(key, node)) {
                return false;
            }
            return true;
        }

        case 142: {
            int handled = 1;
            // target is read once for keys 30, 11, 9 and 31. Key 29 reads the target node again
            // into freshTarget.
            GameSession target = CodeEmitter.getTargetNode((GameSession) ((GameSession) CodeEmitter
                    .getCurrent().objects[10]).objects[12]);
            if (key == 30) {
                // Keys 30 and 9 release target before its value is read for apply 5.
                releaseTarget(target);
                CodeEmitter.apply(5, FrameReleaser.getValue(target), 0,
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                FrameReleaser.setState(4, node);
            } else if (key == 11) {
                // Key 11 releases the target only when its count is 5. It moves to state 4 in
                // every case.
                if (FrameReleaser.getCount(target) == 5) {
                    releaseTarget(target);
                }
                FrameReleaser.setState(4, node);
            } else if (key == 9) {
                releaseTarget(target);
                CodeEmitter.apply(5, FrameReleaser.getValue(target), 0,
                        (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                FrameReleaser.setState(5, node);
            } else if (key == 31) {
                // Key 31 releases the target and finishes the selection without applying anything.
                releaseTarget(target);
                CodeEmitter.finishSelection(node);
            } else if (key == 29) {
                GameSession freshTarget = CodeEmitter.getTargetNode((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10])
                        .objects[12]);
                // A count other than 2 just releases and finishes. A count of 2 consumes one slot
                // before finishing.
                if (FrameReleaser.getCount(freshTarget) != 2) {
                    releaseTarget(freshTarget);
                    CodeEmitter.finishSelection(node);
                } else {
                    int selected = ((GameSession) node.objects[6]).ints[0];
                    int slot = selected;
                    int pos = ((int[]) node.objects[7])[selected];
                    // If the chosen pos is already marked and two slots are free, slot index 2's
                    // pos is used instead. With one free slot, the scan moves to the first
                    // unmarked pos: with objects[7] = {a, b, c}, a marked and b unmarked, it stops
                    // at slot 1 with pos b. Any other free count keeps the marked pos.
                    if (isMarked(pos, freshTarget)) {
                        if (ActorStateUpdater.countFreeSlots(node) == 2) {
                            pos = ((int[]) node.objects[7])[2];
                        } else if (ActorStateUpdater.countFreeSlots(node) == 1) {
                            slot = 0;
                            for (pos = ((int[]) node.objects[7])[0]; isMarked(pos, freshTarget); pos = ((int[]) node.objects[7])[slot]) {
                                slot++;
                            }
                        }
                    }
                    // After the slot is consumed, it is zeroed both in objects[6].objects[7] and
                    // through setIntAt, and then the slots are laid out again. Only then do apply
                    // 6, segment resolution, release and finish run.
                    ActorStateUpdater.consumeSlot(pos, freshTarget);
                    ((int[]) ((GameSession) node.objects[6]).objects[7])[slot] = 0;
                    CodeEmitter.setIntAt(slot, 0, (GameSession) node.objects[6]);
                    layoutSlots((GameSession) node.objects[6]);
                    CodeEmitter.apply(6, 0, 0,
                            (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.resolveSegment((GameSession) node.objects[5]);
                    releaseTarget(freshTarget);
                    CodeEmitter.finishSelection(node);
                }
            } else {
                handled = 0;
            }
            return handled != 0;
        }

        case 153: {
            int handled = 1;
            GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
            // Key 11 applies 28 with the target's value before releasing it, then closes the view.
            if (key == 11) {
                CodeEmitter.apply(28, FrameReleaser.getValue(CodeEmitter.getTargetNode(gameState)), 0, gameState);
                releaseTarget(CodeEmitter.getTargetNode(gameState));
                FrameReleaser.closeView(node);
            } else if (key == 27) {
                // Key 27 releases first and then reads the target node again. Level 1 with channel
                // state 2 applies 28 and moves to state 5; otherwise the node's state is reset.
                releaseTarget(CodeEmitter.getTargetNode(gameState));
                if (getLevel(CodeEmitter.getTargetNode(gameState)) == 1 &&
                        ActorStateUpdater.getChannelState(CodeEmitter.getTargetNode(gameState)) == 2) {
                    CodeEmitter.apply(28, FrameReleaser.getValue(CodeEmitter.getTargetNode(gameState)), 0, gameState);
                    FrameReleaser.setState(5, node);
                } else {
                    CodeEmitter.resetState(node);
                }
            } else {
                handled = 0;
            }
            return handled != 0;
        }

        case 168: {
            int forwardKey = key;
            boolean handled = false;
            // Starting from ints[6] at 0, the first two presses of key 96 only show a built
            // message and count up. The third press scores.
            if (key == 96) {
                if (node.ints[6] >= 2) {
                    int num = FrameReleaser.countMatches(
                            (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    GameSession dic = (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10])
                            .objects[13]).objects[1];
                    int code = ActorStateUpdater.getKind(num);
                    // The kind derived from countMatches updates a maximum in objects[2] of
                    // objects[13].objects[1], using that node's ints[0].
                    updateMax(dic.ints[0], code, (int[]) dic.objects[2]);
                    int phaseType;
                    // Phase codes 0–3 map to phase types 1–4, and any other code maps to -1. The
                    // range in objects[1] is filled only when the scale of objects[2] reaches the
                    // offset for that phase type.
                    switch (CodeEmitter.getPhaseCode((int[]) dic.objects[1])) {
                    case 0:
                        phaseType = 1;
                        break;
                    case 1:
                        phaseType = 2;
                        break;
                    case 2:
                        phaseType = 3;
                        break;
                    case 3:
                        phaseType = 4;
                        break;
                    default:
                        phaseType = -1;
                        break;
                    }
                    if (CodeEmitter.computeScale((int[]) dic.objects[2]) >= CodeEmitter.indexToOffset(phaseType)) {
                        FrameReleaser.fillRange(phaseType, 0, (int[]) dic.objects[1]);
                    }
                    FrameReleaser.pushValue(7,
                            (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]);
                    forwardKey = -12;
                    GameSession stat = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[16];
                    // A round counter kept in objects[16].ints[0] goes up on every scoring press.
                    // When it equals exactly 5 and objects[11] has its flag, the forwarded key
                    // becomes -35 instead of -12.
                    int rounds = stat.ints[0] + 1;
                    stat.ints[0] = rounds;
                    if (rounds == 5 && ActorStateUpdater.hasFlag(
                            (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[11])) {
                        forwardKey = -35;
                    }
                } else {
                    emitWithTag(ActorStateUpdater.buildMessage(node), 7, (GameSession) node.objects[12]);
                    node.ints[6] = node.ints[6] + 1;
                    handled = true;
                }
            } else if (key == 100) {
                // Key 100 re-dispatches the owner slot of objects[9] through this node, as mode 5
                // does.
                handled = checkAction((int) getOwnerSlot((GameSession) node.objects[9]), node);
            }
            // For a scoring press handled stays false, so the result is checkFlag of the substituted
            // key -12 or -35, not of 96.
            if (!handled && !CodeEmitter.checkFlag(forwardKey)) {
                return false;
            }
            return true;
        }

        case 186:
            // Mode 186 reports every key as unhandled and skips even checkFlag.
            return false;

        case 200: {
            int handled = 1;
            switch (key) {
            case 6:
                // Key 6 finishes the layout only when objects[0] reports value 2. Key 17 finishes
                // it unconditionally.
                if (CodeEmitter.getValueFor((GameSession) node.objects[0]) == 2) {
                    ActorStateUpdater.finishLayout(node);
                }
                break;
            case 11:
                FrameReleaser.closeView(node);
                break;
            case 16: {
                // The entry is looked up from objects[2]'s selection within the selected node of
                // objects[12]. An unblocked entry gets bounds, a description with tag 2 on
                // objects[0] and a highlight. A blocked entry only refreshes objects[2].
                GameSession entry = findEntry(FrameReleaser.getSelection((GameSession) node.objects[2]),
                        getSelectedNode((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]));
                if (!isBlocked(entry)) {
                    ActorStateUpdater.setBounds(7, 17, 8, -14, node);
                    GameSession label = (GameSession) node.objects[0];
                    emitWithTag(FrameReleaser.describe(entry), 2, label);
                    ActorStateUpdater.setHighlighted(true, (GameSession) node.objects[2]);
                    break;
                }
                CodeEmitter.refreshNode((GameSession) node.objects[2]);
                break;
            }
            case 17:
                ActorStateUpdater.finishLayout(node);
                break;
            case 35:
                // Keys 35 and 36 apply presets 3 and 4. Any unlisted key returns false here with
                // no fallback.
                applyPreset(3, node);
                break;
            case 36:
                applyPreset(4, node);
                break;
            default:
                handled = 0;
                break;
            }
            return handled != 0;
        }

        case 201: {
            int handled = 0;
            // Key 80 marks objects[16] and registers bounds naming keys 81 and 82.
            if (key == 80) {
                CodeEmitter.setMarked(true, (GameSession) node.objects[16]);
                ActorStateUpdater.setBounds(7, 81, 3, 82, node);
                handled = 1;
                CodeEmitter.compileControl(node);
            } else if (key != 81 && key != 82) {
                // Keys -83, -84 and 101 change page or tab but leave handled at 0, so handleKey
                // also receives them.
                if (key == -83) {
                    switchPage(1, (GameSession) node.objects[16]);
                    CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                } else if (key == -84) {
                    switchPage(2, (GameSession) node.objects[16]);
                    CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                } else if (key == 101) {
                    ActorStateUpdater.selectTab(1, node);
                    CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
                }
            } else {
                // Keys 81 and 82 both apply the opcode and leave objects[16] unmarked. Only 81
                // also writes positions and applies 32 before that.
                FrameReleaser.applyOpcode(node);
                if (key == 81) {
                    GameSession grid = (GameSession) node.objects[16];
                    // Each of the 12 slots present in objects[12] is placed at its grid cell's
                    // ints minus one. A cell holding {3, 5} places that slot at 2, 4.
                    for (int slot = 0; slot < 12; slot++) {
                        if (CodeEmitter.hasSlot(slot, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) {
                            ActorStateUpdater.placeAt(slot, ((GameSession[]) grid.objects[16])[slot].ints[0] - 1,
                                    ((GameSession[]) grid.objects[16])[slot].ints[1] - 1,
                                    (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                        }
                    }
                    GameSession target = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
                    CodeEmitter.apply(32, ((GameSession) node.objects[16]).ints[2], 0, target);
                    ActorStateUpdater.refreshToggles(node);
                    if (node.objects[15] != null) {
                        FrameReleaser.updateHeader((GameSession) node.objects[15]);
                    }
                }
                CodeEmitter.setMarked(false, (GameSession) node.objects[16]);
                handled = 1;
                CodeEmitter.compileControl(node);
            }
            if (handled == 0 && !FrameReleaser.handleKey(key, node)) {
                return false;
            }
            return true;
        }

        case 216: {
            int handled = 1;
            // Key 27 registers the item when the target's channel state is 2. Otherwise it
            // releases the target and hands the node to handleAction. Key 32 closes the view.
            if (key == 27) {
                if (ActorStateUpdater.getChannelState(CodeEmitter.getTargetNode((GameSession) ((GameSession) CodeEmitter
                        .getCurrent().objects[10]).objects[12])) == 2) {
                    FrameReleaser.registerItem(node);
                } else {
                    releaseTarget(CodeEmitter.getTargetNode((GameSession) ((GameSession) CodeEmitter
                            .getCurrent().objects[10]).objects[12]));
                    handleAction(node);
                }
            } else if (key == 32) {
                FrameReleaser.closeView(node);
            } else {
                handled = 0;
            }
            return handled != 0;
        }

        default:
            // Modes with no case of their own defer wholly to checkFlag(key).
            return CodeEmitter.checkFlag(key);
        }
    }

}
